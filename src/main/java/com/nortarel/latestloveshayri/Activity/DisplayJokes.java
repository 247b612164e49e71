/*
 * Fetches a list of jokes from a remote endpoint and shows them in a ListView that the user can
 * filter by typing. onCreate starts a JokesLoader task, which POSTs the API key off the UI thread
 * and returns the raw response text. Back on the UI thread, parseJokes reads the JSON "data" array
 * into the shared jokes list and builds jokesAdapter over it. The search watcher passes the
 * lowercased query to that adapter, so filtering works only after a load has succeeded. A banner
 * ad is set up the same way as on the writer screen: hidden until it loads.
 */
package com.nortarel.latestloveshayri.Activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nortarel.latestloveshayri.GlobalClass.AppConfig;
import com.nortarel.latestloveshayri.R;
import com.nortarel.latestloveshayri.adapter.JokeAdapter;
import com.nortarel.latestloveshayri.model.JokeItem;

import dmax.dialog.SpotsDialog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DisplayJokes extends Activity
{

    String packageName;
    EditText searchField;
    ListView jokesList;
    JokeAdapter jokesAdapter;
    /**
     * Cleared and refilled by parseJokes; the adapter is built over this same list object.
     */
    ArrayList<JokeItem> jokes = new ArrayList<>();


    @Override
    public void onBackPressed() {
        // Does not call super.onBackPressed; it opens MainActivity with a slide animation and then
        // finishes this screen.
        startActivity(new Intent(DisplayJokes.this, MainActivity.class),
                ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.left_to_right, R.anim.right_to_left).toBundle());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jokes_main);
        try {

            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.g);
            mAdView.setAdUnitId(DisplayJokes.this.getResources().getString(R.string.banner_ad_unit_id));
            AdRequest adRequest = new AdRequest.Builder().build();

            final LinearLayout adLayout = (LinearLayout) findViewById(R.id.linear_add);
            adLayout.addView(mAdView);
            // The banner layout stays gone unless onAdLoaded fires, so a failed ad leaves no gap.
            adLayout.setVisibility(View.GONE);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void a() {
                    super.a();
                }

                @Override
                public void onAdLoaded()
                {
                    super.onAdLoaded();
                    adLayout.setVisibility(View.VISIBLE);
                }
            });
            mAdView.loadAd(adRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }


        jokesList = ((ListView)findViewById(R.id.strGridView));
        packageName = getApplicationContext().getPackageName();

        // AppConfig.apiKey becomes params[0] in doInBackground, where it is sent as the ApiKey
        // form field.
        new JokesLoader().execute(AppConfig.apiKey);


        searchField = (EditText)findViewById(R.id.search);
        searchField.addTextChangedListener(new TextWatcher()
        {
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void afterTextChanged(Editable editable)
            {
                // Lowercased with the device's default locale before being handed to the adapter's
                // filter.
                String s = searchField.getText().toString().toLowerCase(Locale.getDefault());
                jokesList.setAdapter(jokesAdapter);
                // the adapter only exists once the jokes have been loaded
                if (jokesAdapter != null) {
                    jokesAdapter.filter(s);
                }
            }
        });
    }

    /**
     * The AsyncTask runs in three steps. onPreExecute shows the progress dialog on the UI thread,
     * doInBackground does the network work on a background thread, and onPostExecute parses the
     * result back on the UI thread. The dialog is dismissed only in parseJokes' finally block.
     */
    private class JokesLoader extends AsyncTask<String, Void, String>
    {
        /**
         * Stays null if the request throws, and that null then reaches parseJokes.
         */
        private String response = null;
        /**
         * Created together with the task, which runs on the UI thread here because execute is
         * called from onCreate.
         */
        private AlertDialog progressDialog = new SpotsDialog(DisplayJokes.this, R.style.Custom);

        private JokesLoader() {}

        protected void onPreExecute()
        {
            this.progressDialog.show();
        }

        protected void onProgressUpdate(Void... values) {}

        protected String doInBackground(String... params)
        {
            HttpURLConnection conn = null;
            try
            {
                String url = AppConfig.BASE_URL+"getLoveJokes.php";
                URL urlObj = new URL(url);

                conn = (HttpURLConnection) urlObj.openConnection();
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setDoInput(true);
                // setDoOutput is required before getOutputStream can write the form body of the
                // POST.
                conn.setDoOutput(true);

                List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
                nameValuePairList.add(new BasicNameValuePair("ApiKey", params[0]));

                DataOutputStream writer = new DataOutputStream(conn.getOutputStream());
                // writeBytes keeps only the low byte of each char, so the body is correct only for
                // ASCII text such as a plain key.
                writer.writeBytes(buildQuery(nameValuePairList));
                writer.flush();
                writer.close();



                BufferedInputStream responseStream;
                // For status 400 and above, the error stream is read instead, so the server's
                // error body still reaches parseJokes, which shows the toast if that body is not
                // the expected JSON.
                if (conn.getResponseCode() >= 400)
                    responseStream = new BufferedInputStream(conn.getErrorStream());
                else {
                    responseStream = new BufferedInputStream(conn.getInputStream());
                }

                BufferedReader responseReader = new BufferedReader(new InputStreamReader(responseStream));

                StringBuffer stringBuffer = new StringBuffer();
                String line;
                while ((line = responseReader.readLine()) != null)
                {
                    stringBuffer.append(line);
                    // Each line break becomes a '\r'; JSON allows this as whitespace between
                    // tokens, so parsing is unaffected.
                    stringBuffer.append('\r');
                }

                responseReader.close();

                this.response = stringBuffer.toString();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Runs on both success and failure, so the connection is always released.
                if (conn != null)
                    conn.disconnect();
            }
            return this.response;
        }

        protected void onPostExecute(String response)
        {
            parseJokes(response);
        }

        /**
         * A null or non-JSON response, or a missing "data" array, throws inside the try, and the
         * user sees the toast instead of a list.
         */
        protected void parseJokes(String response)
        {
            try
            {

                // Clearing first keeps a second load from duplicating items, but the list is then
                // emptied even if parsing fails.
                jokes.clear();
                JSONObject jsonObj = new JSONObject(response);

                JSONArray data = jsonObj.getJSONArray("data");


                for (int i = 0; i < data.length(); i++)
                {
                    JSONObject object = data.getJSONObject(i);
                    // getString throws if any item lacks one of these keys, which stops the loop
                    // before a new adapter is built.
                    String id = object.getString("ID");
                    String title = object.getString("post_title");
                    String body = object.getString("post_content");

                    // Titles of up to 50 characters are kept whole and get "....." appended;
                    // longer ones keep their first 49 characters. For example, a 60-character
                    // title becomes 49 + 5 = 54 characters, and a 50-character title becomes 55.
                    if (title.length()<=50) {
                        title = title+".....";
                    }else {
                        title = title.substring(0,49)+".....";
                    }
                    JokeItem item = new JokeItem(id,title,body);
                    item.setId(id);
                    item.setTitle(title);
                    item.setDescription(body);

                    jokes.add(item);
                }
                // The watcher in onCreate reads this field, so filtering starts working from this
                // point.
                jokesAdapter = new JokeAdapter(DisplayJokes.this, jokes);

                jokesList.setAdapter(jokesAdapter);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(DisplayJokes.this, "Data Getting Problem! Please Try Again", Toast.LENGTH_SHORT).show();
            }
            finally
            {
                // Dismissing in finally closes the dialog after both success and failure.
                if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
                    this.progressDialog.dismiss();
                }
            }
        }
    }
    /**
     * Joins the pairs as name=value with "&" between them and none at the start, so [ApiKey=k]
     * gives "ApiKey=k" and two pairs a=1 and b=2 give "a=1&b=2". Names and values are inserted
     * exactly as given.
     */
    private String buildQuery(List<NameValuePair> params)
    {
        StringBuilder newSB = new StringBuilder();
        boolean firstParamFlag = true;
        Iterator<NameValuePair> iterator = params.iterator();
        while (iterator.hasNext())
        {
            NameValuePair pair = iterator.next();
            if (firstParamFlag) {
                firstParamFlag = false;
            }
            else {
                newSB.append("&");
            }
            newSB.append(pair.getName()).append("=").append(pair.getValue());
        }
        return newSB.toString();
    }
}
