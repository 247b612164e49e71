/*
 * Fetches a list of SMS texts from a server and shows them in a list with a search box that
 * filters it. onCreate adds a banner ad, finds the list view, starts SmsFetchTask with
 * AppConfig.apiKey and then attaches the search watcher. The task shows a spinner and POSTs the
 * key as a form body built by buildQuery. It then parses the JSON reply on the UI thread into
 * smsList and binds a new SmsAdapter. smsList and adapter are shared with the search watcher,
 * which does nothing until an adapter exists. Back starts MainActivity instead of returning
 * through the stack.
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
import com.nortarel.latestloveshayri.adapter.SmsAdapter;
import com.nortarel.latestloveshayri.model.SmsItem;

import dmax.dialog.SpotsDialog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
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

public class DisplaySms extends Activity {
    /**
     * Null until a fetch succeeds; the search watcher returns early while it is still null.
     */
    SmsAdapter adapter;
    String packageName;
    EditText searchBox;
    /**
     * Cleared at the start of each parse and refilled item by item, so a reply that fails part way
     * leaves it partly filled or empty.
     */
    ArrayList<SmsItem> smsList = new ArrayList<SmsItem>();
    ListView smsListView;

    /**
     * Runs one POST off the UI thread and hands the raw reply body, or null, to onPostExecute on
     * the UI thread; the spinner is shown before the request and dismissed after parsing.
     */
    private class SmsFetchTask extends AsyncTask<String, Void, String> {
        private String response = null;
        private AlertDialog progressDialog = null;

        SmsFetchTask() {
            // Built with the activity as context when the task is created, so onPreExecute only
            // has to show it.
            progressDialog = new SpotsDialog(DisplaySms.this, R.style.Custom);
        }

        /**
         * apiKeys[0] is sent as the ApiKey form field; the URL itself is fixed. Returns null after
         * any exception, because response is set only after a full read.
         */
        @Override
        protected String doInBackground(String... apiKeys) {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(AppConfig.BASE_URL + "getLoveSms.php");
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setUseCaches(false);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                // The single pair becomes the body "ApiKey=<key>"; writeBytes sends only the low
                // byte of each character.
                List<NameValuePair> params = new ArrayList();
                params.add(new BasicNameValuePair("ApiKey", apiKeys[0]));
                DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
                dataOutputStream.writeBytes(DisplaySms.this.buildQuery(params));
                dataOutputStream.flush();
                dataOutputStream.close();
                // Status codes of 400 and above are read from the error stream, so an error body
                // is returned like a normal reply and is left to the JSON parsing in
                // onPostExecute.
                BufferedInputStream in = connection.getResponseCode() >= 400 ? new BufferedInputStream(connection.getErrorStream()) : new BufferedInputStream(connection.getInputStream());
                BufferedReader rd = new BufferedReader(new InputStreamReader(in));
                StringBuffer sb = new StringBuffer();
                while (true) {
                    String line = rd.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                    // readLine drops line ends, so each line gets a '\r' after it; a reply of
                    // lines "a" and "b" becomes "a\rb\r".
                    sb.append('\r');
                }
                rd.close();
                this.response = sb.toString();
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Throwable th) {
                if (connection != null) {
                    connection.disconnect();
                }
                throw th;
            }
            return this.response;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Void... unused) {
        }

        @Override
        protected void onPostExecute(String sms) {

            // A null reply, bad JSON, or a missing "data" array or field lands in the catch.
            // smsList is already cleared by then, the old adapter stays attached and a toast says
            // so. The finally dismisses the spinner in every case.
            try {
                StringBuilder str;
                DisplaySms.this.smsList.clear();
                JSONObject obj = new JSONObject(sms);
                JSONArray dataAry = obj.getJSONArray("data");
                for (int i = 0; i < dataAry.length(); i++) {
                    JSONObject jObject = dataAry.getJSONObject(i);
                    String ID = jObject.getString("ID");
                    String post_title = jObject.getString("post_title");

                    String post_content = jObject.getString("post_content");
                    // Titles longer than 50 characters are cut to 49; every title ends with dots
                    if (post_title.length() <= 50) {
                        str = new StringBuilder();
                        str.append(post_title);
                        str.append(".....");
                        post_title = str.toString();
                    } else {
                        str = new StringBuilder();
                        // For example, a 60-character title becomes its first 49 characters plus
                        // ".....", 54 in all, while a 50-character title keeps all 50 and grows to
                        // 55.
                        str.append(post_title.substring(0, 49));
                        str.append(".....");
                        post_title = str.toString();
                    }

                    SmsItem item = new SmsItem(ID, post_title, post_content);
                    item.setId(ID);
                    item.setTitle(post_title);
                    item.setDescription(post_content);
                    DisplaySms.this.smsList.add(item);
                }
                // A new adapter over the refilled list replaces any earlier one, and the search
                // watcher always reads the current field.
                DisplaySms.this.adapter = new SmsAdapter(DisplaySms.this, DisplaySms.this.smsList);
                DisplaySms.this.smsListView.setAdapter(DisplaySms.this.adapter);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(DisplaySms.this, "Data Getting Problem! Please Try Again", Toast.LENGTH_SHORT).show();
            } finally {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    // Joins the pairs as name=value, separated by '&'
    private String buildQuery(List<NameValuePair> params) {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (NameValuePair pair : params) {
            // The flag skips the separator before the first pair: one pair gives "ApiKey=k", two
            // give "a=1&b=2", and an empty list gives an empty string.
            if (first) {
                first = false;
            } else {
                result.append("&");
            }
            result.append(pair.getName());
            result.append("=");
            result.append(pair.getValue());
        }
        return result.toString();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        // A new MainActivity is started with the custom slide animations, and this screen finishes
        // instead of using the default back handling.
        startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.left_to_right, R.anim.right_to_left).toBundle());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_main);
        // Ad setup has its own try, so a failure there is only logged and the list still loads.
        try {
            final AdView adView = new AdView(this);
            adView.setAdSize(AdSize.g);
            adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
            final AdRequest adRequest = new AdRequest.Builder().build();
            final LinearLayout adLayout = (LinearLayout) findViewById(R.id.linear_add);
            adLayout.addView(adView);
            // The layout stays hidden until callback onAdLoaded makes it visible. An ad that never
            // reaches onAdLoaded leaves no empty strip.
            adLayout.setVisibility(View.GONE);
            adView.setAdListener(new AdListener() {
                @Override
                public void a() {
                    super.a();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adLayout.setVisibility(View.VISIBLE);
                }
            });
            adView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.smsListView = (ListView) findViewById(R.id.strGridView);
        this.packageName = getApplicationContext().getPackageName();
        // onPostExecute runs on the UI thread, and it can only do so after onCreate returns, so
        // the watcher below is always attached before results arrive.
        new SmsFetchTask().execute(AppConfig.apiKey);
        this.searchBox = (EditText) findViewById(R.id.search);
        this.searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (DisplaySms.this.adapter == null) {
                    return;
                }
                // Each edit passes the whole box text, lowercased in the device locale, so "LOVE"
                // and "love" filter the same way.
                String text = DisplaySms.this.searchBox.getText().toString().toLowerCase(Locale.getDefault());
                DisplaySms.this.smsListView.setAdapter(DisplaySms.this.adapter);
                DisplaySms.this.adapter.filter(text);
            }
        });
    }
}
