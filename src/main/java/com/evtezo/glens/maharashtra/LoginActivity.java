/*
 * Authenticates the user, starts the rest of the app, and lets the UI language be switched. A
 * click on the login button checks connectivity and that both fields are non-empty, sets the
 * static endpoint URLs and calls performLogin, which posts the trimmed user name and a Base64 form
 * of the password. A successful reply saves the user's ids, role and the endpoint URLs in the
 * "MyPrefs" preferences and starts RegistrationIntentService. It then opens MainActivity for the
 * "Client" role or FilteredListView for any other role. Connection and timeout failures re-run
 * performLogin up to ImageCache.MAX_RETRIES extra times, counted in loginRetries.
 */
package com.evtezo.glens.maharashtra;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evtezo.glens.maharashtra.FilterListView.FilteredListView;
import com.evtezo.glens.maharashtra.cache.ImageCache;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    

    EditText usernameField;
    EditText passwordField;
    Button loginButton;
    private ProgressBar progressBar;
    public String userName="";
    public String password = "";

    // Store the key value fom server response
    public static String statusKey = "status";
    private ImageCache appComponent;
    private RequestQueue requestQueue;


    /**
     * Set in onClick before each login and saved to preferences on success, where MainActivity
     * reads them back.
     */
    public static String loginUrl;
    public static String siteInfoUrl;
    public static String siteDashUrl;
    public static String notificationUrl;

    List<String> languageList = new ArrayList<>();

    //Spinner field
    Spinner languageSpinner;
    ArrayList<String> languageNames = new ArrayList<>();



    SharedPreferences preferences;
    /**
     * Taken at the start of every attempt, so the success and error logs show the elapsed
     * milliseconds of that attempt alone.
     */
    private long loginStartTime;
    /**
     * Counts failed attempts that were retried; reset to zero in onClick before each new login.
     */
    private int loginRetries;

    /**
     * getActiveNetworkInfo returns null when there is no default network, which counts as
     * unavailable here, as does a network that is neither connected nor connecting.
     */
    public static boolean isNetworkAvailable(final Context context) {

        final ConnectivityManager connectivityManager = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE));

        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null
                && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Method executes if internet connectivity exists to perform user authentication.
     */
    private void performLogin() {

        /**
         * Show the progress bar
         */
        progressBar.setVisibility(View.VISIBLE);


        /**
         * Generate JSON object of login request
         */
        final JSONObject loginRequestObject = new JSONObject();
        try {
            // The fields are re-read here rather than passed in, so each retry sends whatever the
            // fields hold at that moment.
            userName = usernameField.getText().toString();
            password = passwordField.getText().toString();
            userName = userName.trim();
            password = password.trim();
            loginRequestObject.accumulate("userName", userName);



            // The array stays empty only if UTF-8 were unsupported, which cannot happen because
            // every Java platform must support UTF-8.
            byte[] data = new byte[0];
            try {
                data = password.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Log.e("","");
            }
            // Base64.DEFAULT wraps lines and ends the text with a newline, so a password of "abc"
            // is sent as "YWJj" followed by a newline character.
            String base64 = Base64.encodeToString(data, Base64.DEFAULT);
            loginRequestObject.accumulate("password", base64);
            loginRequestObject.accumulate("actionType", "login");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Create a string request
        final String requestBody = loginRequestObject.toString();

        loginStartTime = System.currentTimeMillis();
        // The body is the prebuilt JSON string. A reply that is not a JSON object reaches the
        // error listener as a ParseError, which falls into the final else branch: a failed-login
        // toast and no retry.
        JsonObjectRequest loginCheckRequest = new JsonObjectRequest(Request.Method.POST, loginUrl,
                requestBody,

                //Request success
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response", String.valueOf(response));
                        long loginEndTime = System.currentTimeMillis();
                        long loginTime = loginEndTime - loginStartTime;
                        Log.d("Success Time", String.valueOf(loginTime));
                        String userLoginStatus = "";
                        String siteId = "";
                        String userRole = "";
                        String userId = "" ;
                        

                        try {

                            // Get the status of login from server response
                            userLoginStatus = response.getString(statusKey);

                            //If the authentication is successful
                            if (response.getString(statusKey).equals("success")) {
                                // All four keys are read before the editor is opened, so a reply
                                // missing any of them throws JSONException and nothing is saved.
                                siteId = response.getString("site_id");
                                userId = response.getString("userId");
                                userName = response.getString("userName");
                                userRole = response.getString("userRole");

                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("username", userName);
                                editor.putString("user_role",userRole);
                                editor.putString("site_id",siteId);
                                editor.putString("userId",userId);
                                editor.putString("response", "");
                                // The URLs are saved so MainActivity can restore them into its own
                                // static fields on a later start.
                                editor.putString("LOGIN_URL", loginUrl);
                                editor.putString("SITE_INFO_URL", siteInfoUrl);
                                editor.putString("SITE_DASH_URL", siteDashUrl);
                                editor.putString("NOTIFICATION_URL",notificationUrl);
                                //Apply the changes
                                editor.apply();
                                Toast.makeText(LoginActivity.this, R.string.login_success, Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                                Intent intent = new Intent(LoginActivity.this,
                                        RegistrationIntentService.class);
                                startService(intent);
                                // Only the exact role string "Client" goes straight to the
                                // dashboard; every other role, an empty one included, gets the
                                // site list first. finish() removes the login screen from the back
                                // stack.
                                if(userRole.equals("Client")) {

                                    Intent loginIntent = new Intent(LoginActivity.this, MainActivity.class);
                                    startActivity(loginIntent);
                                    finish();

                                }else{
                                    Intent loginIntent = new Intent(LoginActivity.this, FilteredListView.class);
                                    startActivity(loginIntent);
                                    finish();

                                }}
                            else{
                                // Any status other than "success", including one that differs only
                                // in case, is treated as a rejected login with no retry.
                                Toast.makeText(LoginActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                },

                //Request failed
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // In Volley, NoConnectionError is a subclass of NetworkError, so it must
                        // be tested here first to log the timing; both branches then fall through
                        // to the retry check below.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            progressBar.setVisibility(View.GONE);
                            long loginEndTime = System.currentTimeMillis();
                            long loginTime = loginEndTime - loginStartTime;
                            Log.d("Error Time", String.valueOf(loginTime));
                        } else if (error instanceof NetworkError) {
                            progressBar.setVisibility(View.GONE);
                        } else {
                            // Other errors are not retried
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(LoginActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Post-increment compares the count from before this failure. With a
                        // MAX_RETRIES of 3, failures 1 to 3 retry and the fourth shows the
                        // connection toast, giving at most four attempts.
                        if (loginRetries++ >= ImageCache.MAX_RETRIES) {
                            Toast.makeText(LoginActivity.this, R.string.check_connection, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A retry rebuilds the request from the current field contents and makes
                        // the progress bar visible again.
                        performLogin();
                    }
                });

        // Zero Volley retries with a 30-second timeout, so each timeout reaches the error listener
        // and is retried only through loginRetries.
        loginCheckRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0F));
        requestQueue.add(loginCheckRequest);
    }

    @Override
    public void onClick(View view) {

        // Only the login button is registered with this listener, in onCreate, so no other view
        // ids arrive here.
        switch (view.getId()) {

            /**
             * If the login button is clicked
             */
            case R.id.loginButton:

                // Hide keyboard
                InputMethodManager inputManager = (InputMethodManager)
                        this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(usernameField.getWindowToken(), 0);

                /**
                 * Check if the internet connectivity exists
                 */
                if (isNetworkAvailable(getApplicationContext())) {
                    String username = usernameField.getText().toString();
                    String password = passwordField.getText().toString();


                    if (!username.equals("") && !password.equals("") ) {

                        // The URLs are assigned before performLogin because it sends to loginUrl
                        // and its success listener saves all four.
                        loginUrl = "https://monitoring-server.example/appMetastoreService/loginCheckRequest";
                        siteInfoUrl = "https://monitoring-server.example/appDashboardService/siteinfo";
                        siteDashUrl = "https://monitoring-server.example/appDashboardService/siteinfo";
                        notificationUrl = "https://monitoring-server.example/appMetastoreService/alarmNotificationLoader";

                        // A fresh click always starts with the full number of retries.
                        loginRetries = 0;
                        performLogin();
                    } else {

                        Toast.makeText(this, R.string.enter_data, Toast.LENGTH_LONG).show();

                    }

                } else {
                    Toast.makeText(this, R.string.check_connection, Toast.LENGTH_LONG).show();
                }

                break;
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);


        appComponent = ImageCache.getInstance();

        //Initialize the request queue
        requestQueue = appComponent.getRequestQueue();

        usernameField = (EditText) findViewById(R.id.username);
        passwordField = (EditText) findViewById(R.id.password);
        loginButton = (Button) findViewById(R.id.loginButton);
        loginButton.setOnClickListener(this);


         languageSpinner = (Spinner)findViewById(R.id.LanguageSpinner);

        // Position 0 is a placeholder that matches neither language. The spinner reports it as
        // selected when first laid out, so that first callback changes nothing.
        languageNames.add(getString(R.string.select_language));
        languageNames.add(getString(R.string.khasi));
        languageNames.add(getString(R.string.english));

        ArrayAdapter<String> languageAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, languageNames);
        languageSpinner.setAdapter(languageAdapter);

        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String languageName = (String) parent.getItemAtPosition(position);
                    Intent intent;
                    Locale myLocale;
                    // Names are compared with the string resources, which themselves follow the
                    // current locale.
                    if(languageName.equalsIgnoreCase(getString(R.string.khasi))) {
                        SharedPreferences.Editor editor = preferences.edit();
                        String languageToLoad  = "kha";
                        editor.putString("language", languageToLoad);
                        //Apply the changes
                        editor.apply();
                        Toast.makeText(getApplicationContext(),
                                languageName, Toast.LENGTH_SHORT).show();

                        // Locale.setDefault and updateConfiguration change the running resources,
                        // and recreating the activity below reloads its layout and strings in the
                        // new language.
                        myLocale = new Locale(languageToLoad);
                        Locale.setDefault(myLocale);
                        android.content.res.Configuration config = new android.content.res.Configuration();
                        config.locale = myLocale;
                        getBaseContext().getResources().updateConfiguration(config,
                                getBaseContext().getResources().getDisplayMetrics());
                         // Restarting with the same intent builds a new activity whose spinner is
                         // back on the placeholder, so the selection does not fire again in a
                         // loop.
                         intent = getIntent();
                        finish();
                        startActivity(intent);


                    }else if(languageName.equalsIgnoreCase(getString(R.string.english))){

                        SharedPreferences.Editor editor = preferences.edit();
                        String languageToLoad  = "en";
                        editor.putString("language", languageToLoad);
                        //Apply the changes
                        editor.apply();
                        Toast.makeText(getApplicationContext(),
                                languageName, Toast.LENGTH_SHORT).show();

                        myLocale = new Locale(languageToLoad);
                        Locale.setDefault(myLocale);
                        android.content.res.Configuration config = new android.content.res.Configuration();
                        config.locale = myLocale;
                        getBaseContext().getResources().updateConfiguration(config,
                                getBaseContext().getResources().getDisplayMetrics());
                         intent = getIntent();
                        finish();
                        startActivity(intent);


                    }


                }catch (Exception e){e.printStackTrace();}
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        requestQueue = appComponent.getRequestQueue();
        // preferences is assigned last but is only used by the spinner and login listeners, which
        // run after onCreate returns.
        preferences = getSharedPreferences("MyPrefs", 0);
    }
}
