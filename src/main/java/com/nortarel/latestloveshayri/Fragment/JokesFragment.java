/*
 * Loads jokes from the server once the view is built and shows them in a list that a search box
 * narrows. onCreateView inflates the layout, starts a JokesLoader with AppConfig.apiKey, and wires
 * the search box. The loader posts the key in the background, parses the JSON reply on the main
 * thread into the shared jokes list, and only then creates the JokeAdapter. The adapter field is
 * the link between the loader and the search watcher.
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
import android.widget.ListView;
import android.widget.Toast;

import com.nortarel.latestloveshayri.GlobalClass.AppConfig;
import com.nortarel.latestloveshayri.R;
import com.nortarel.latestloveshayri.adapter.JokeAdapter;
import com.nortarel.latestloveshayri.model.JokeItem;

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

/**
 * Screen listing jokes loaded from the server, with a search box that filters the loaded list.
 */
public class JokesFragment extends android.support.v4.app.Fragment {

    /**
     * Replaced by a new adapter on each successful load; the search watcher reads it.
     */
    JokeAdapter adapter;
    /**
     * Filled by onPostExecute and handed to each new JokeAdapter; cleared at the start of every
     * parse.
     */
    ArrayList<JokeItem> jokes = new ArrayList<JokeItem>();
    EditText searchField;
    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.jokes_main, container, false);

        // Set before the loader finishes, because onPostExecute puts the adapter on it.
        listView = (ListView) rootView.findViewById(R.id.strGridView);

        // The key is read now; if AppConfig.apiKey is still null, the form carries ApiKey=null,
        // because buildQuery appends the null value through StringBuilder as the text "null".
        new JokesLoader().execute(AppConfig.apiKey);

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
                // There is no adapter until a load succeeds, so typing before then is ignored.
                if (adapter == null) {
                    return;
                }
                String text = searchField.getText().toString().toLowerCase(Locale.getDefault());
                listView.setAdapter(adapter);
                adapter.filter(text);
            }
        });

        return rootView;
    }


    /**
     * Sends the API key to getLoveJokes.php off the main thread and turns the JSON reply into
     * JokeItem rows.
     */
    private class JokesLoader extends AsyncTask<String, Void, String> {
        /**
         * Built when the loader object is constructed on the main thread in onCreateView, so
         * getContext() is read while the fragment is attached.
         */
        private AlertDialog progressDialog = new dmax.dialog.SpotsDialog(getContext(), R.style.Custom);
        /**
         * Stays null if any step of the request throws, and that null is what doInBackground
         * returns.
         */
        private String response = null;

        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection urlConnection = null;

            try {
                String url = AppConfig.BASE_URL + "getLoveJokes.php";
                URL urlObj = new URL(url);
                urlConnection = (HttpURLConnection) urlObj.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setUseCaches(false);
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                List<NameValuePair> postData = new ArrayList<NameValuePair>();
                // The body is a form with one field, e.g. ApiKey=abc for key abc.
                postData.add(new BasicNameValuePair("ApiKey", params[0]));
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.writeBytes(buildQuery(postData));
                wr.flush();
                wr.close();
                InputStream in;
                // A status of 400 or more is read from the error stream, so the server's error
                // body still reaches onPostExecute, where a body that is not the expected JSON
                // leads to the toast.
                if(urlConnection.getResponseCode() >= 400)
                    in = new BufferedInputStream(urlConnection.getErrorStream());
                else
                    in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    buffer.append(line);
                    // Each line break becomes '\r'; JSON allows it as whitespace between tokens,
                    // so the joined text still parses.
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
            return response;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String response) {

            try {
                jokes.clear();

                // A null response from a failed request throws here as well, so every failure
                // lands in the catch below.
                JSONObject jsonObject = new JSONObject(response);
                // The reply must be an object whose "data" array holds objects with ID, post_title
                // and post_content; a missing key throws and no new adapter is set.
                JSONArray jsonArrayPosts = jsonObject.getJSONArray("data");

                for (int i = 0; i < jsonArrayPosts.length(); i++) {
                    JSONObject jsonPostObject = jsonArrayPosts.getJSONObject(i);
                    String postId = jsonPostObject.getString("ID");
                    String postTitle = jsonPostObject.getString("post_title");
                    String postContent = jsonPostObject.getString("post_content");
                    String post_title1;

                    // Titles longer than 50 chars are cut to 49; every title ends with dots.
                    if (postTitle.length() <= 50) {
                        post_title1 = postTitle + ".....";

                    } else {
                        post_title1 = postTitle.substring(0, 49) + ".....";
                    }

                    JokeItem item = new JokeItem(postId, post_title1, postContent);
                    item.setId(postId);
                    item.setTitle(post_title1);
                    item.setDescription(postContent);

                    jokes.add(item);
                }

                // A fresh adapter is built on the refilled list each time, and setting it on
                // listView shows the rows.
                adapter = new JokeAdapter(getContext(), jokes);
                listView.setAdapter(adapter);

            } catch (Exception ex) {
                ex.printStackTrace();
                // A screen already left has no context for the toast.
                if (isAdded()) {
                    Toast.makeText(getContext(), "Data Getting Problem! Please Try Again", Toast.LENGTH_SHORT).show();
                }
            } finally {
                // Runs on success and failure alike, so the dialog is closed on both paths.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    // Joins the pairs as name=value, separated by '&'
    private String buildQuery(List<NameValuePair> params) {
        // Example: pairs ApiKey=abc and x=1 give "ApiKey=abc&x=1"; an empty list gives an empty
        // string. Names and values are appended as they are, with no URL encoding.
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (NameValuePair nameValuePair : params) {
            // The flag makes '&' go only between pairs, never before the first.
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
