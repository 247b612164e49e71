/*
 * Shows a searchable list of love SMS texts fetched from the server, with a banner ad container
 * made visible only after an ad loads. onCreateView inflates the layout, sets up the ad, starts an
 * SmsLoader with the key from AppConfig and attaches a search listener. The loader POSTs the key
 * in the background. On the UI thread it parses the JSON reply into SmsItem entries in smsList,
 * builds an SmsAdapter and binds it to the list view. Filtering has no effect until that adapter
 * is set, and the progress dialog is dismissed whether the load succeeds or fails.
 */
package com.nortarel.latestloveshayri.Fragment;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.nortarel.latestloveshayri.adapter.SmsAdapter;
import com.nortarel.latestloveshayri.model.SmsItem;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SmsFragment extends android.support.v4.app.Fragment {

    String packageName;
    SmsAdapter adapter;
    /**
     * The adapter reads this list; onPostExecute clears and refills it, so it holds only the
     * latest load's entries.
     */
    ArrayList<SmsItem> smsList = new ArrayList<SmsItem>();
    EditText searchField;
    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sms_mainfragment, container, false);

        // A failure while building or loading the banner is logged here without stopping the list,
        // loader and search setup below.
        try {

            final AdView adView = new AdView(getContext());
            adView.setAdSize(AdSize.g);
            adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));

            AdRequest adRequest = new AdRequest.Builder().build();

            final LinearLayout adContainer = (LinearLayout) rootView.findViewById(R.id.linear_add);
            adContainer.addView(adView);

            // The container stays hidden until the listener's onAdLoaded() callback makes it visible.
            adContainer.setVisibility(View.GONE);

            adView.setAdListener(new AdListener() {
                @Override
                public void a() {
                    super.a();

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adContainer.setVisibility(View.VISIBLE);
                }
            });
            adView.loadAd(adRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }

        listView = (ListView) rootView.findViewById(R.id.strGridView);

        packageName = this.getActivity().getApplicationContext().getPackageName();

        // The key becomes params[0] in doInBackground. listView is looked up first because
        // onPostExecute binds the adapter to it.
        new SmsLoader().execute(AppConfig.apiKey);

        searchField = (EditText) rootView.findViewById(R.id.search);

        //Listener Edit text for filter data
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Abstract Method of TextWatcher Interface.
                // There is no adapter until a load succeeds, so typing before then is ignored.
                if (adapter == null) {
                    return;
                }
                // The query is lower-cased with the device locale before filtering, so "Love" is
                // passed as "love".
                String text = searchField.getText().toString().toLowerCase(Locale.getDefault());
                listView.setAdapter(adapter);
                adapter.filter(text);
            }
        });

        return rootView;
    }


    /**
     * One-shot task: onPreExecute and onPostExecute run on the UI thread, doInBackground runs on a
     * worker. An AsyncTask executes only once, hence a new one per onCreateView.
     */
    private class SmsLoader extends AsyncTask<String, Void, String> {
        private AlertDialog progressDialog = new dmax.dialog.SpotsDialog(getContext(), R.style.Custom);
        /**
         * Stays null if the request throws. Parsing then fails, the list stays empty and a toast
         * says so.
         */
        private String response = null;

        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection urlConnection = null;

            try {
                // setDoOutput(true) below allows getOutputStream to send the POST body to this
                // endpoint under AppConfig.BASE_URL.
                String url = AppConfig.BASE_URL + "getLoveSms.php";
                URL urlObj = new URL(url);
                urlConnection = (HttpURLConnection) urlObj.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setUseCaches(false);
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                List<NameValuePair> postData = new ArrayList<NameValuePair>();
                // This single pair makes buildQuery return a body of the form ApiKey=<key>.
                postData.add(new BasicNameValuePair("ApiKey", params[0]));
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.writeBytes(buildQuery(postData));
                wr.flush();
                wr.close();
                InputStream in;
                // Codes of 400 and above are read from the error stream, so an error body is still
                // returned and later fails parsing unless it contains a data array.
                if(urlConnection.getResponseCode() >= 400)
                    in = new BufferedInputStream(urlConnection.getErrorStream());
                else
                    in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                // Line endings removed by readLine are replaced with a carriage return. For
                // well-formed JSON these fall between tokens and count as whitespace.
                while ((line = bufferedReader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append('\r');
                }
                bufferedReader.close();

                response = buffer.toString();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            // Still null if anything above threw; this is what onPostExecute receives.
            return response;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String response) {

            try {
                smsList.clear();

                // The reply must be an object with a data array whose entries each have ID,
                // post_title and post_content. A null or non-JSON body, or any missing key, throws
                // into the catch, and no adapter is set.
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArrayPosts = jsonObject.getJSONArray("data");

                for (int i = 0; i < jsonArrayPosts.length(); i++) {
                    JSONObject jsonPostObject = jsonArrayPosts.getJSONObject(i);
                    String postId = jsonPostObject.getString("ID");
                    String postTitle = jsonPostObject.getString("post_title");
                    String postContent = jsonPostObject.getString("post_content");
                    String post_title1;

                    // At 50 characters or fewer the whole title is kept plus five dots. A
                    // 60-character title keeps its first 49, so the result is 54 characters long.
                    if (postTitle.length() <= 50) {
                        post_title1 = postTitle + ".....";

                    } else {
                        post_title1 = postTitle.substring(0, 49) + ".....";
                    }

                    SmsItem item = new SmsItem(postId, post_title1, postContent);
                    item.setId(postId);
                    item.setTitle(post_title1);
                    item.setDescription(postContent);

                    smsList.add(item);
                }

                adapter = new SmsAdapter(getContext(), smsList);
                listView.setAdapter(adapter);

            } catch (Exception ex) {
                ex.printStackTrace();
                // A screen already left has no context for the toast.
                if (isAdded()) {
                    Toast.makeText(getContext(), "Data Getting Problem! Please Try Again", Toast.LENGTH_SHORT).show();
                }
            } finally {
                // Runs after success or failure, so the dialog from onPreExecute is dismissed
                // whenever it is still showing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Concatenates name=value pairs with & in list order and encodes neither part. An empty list
     * yields an empty string, and one pair yields no separator.
     */
    private String buildQuery(List<NameValuePair> params) {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (NameValuePair nameValuePair : params) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }

            result.append(nameValuePair.getName());
            result.append("=");
            result.append(nameValuePair.getValue());
        }

        return result.toString();
    }
}
