/*
 * Login screen: it validates a mobile number and password, then POSTs them with the app version to
 * the server's api/UserLoginctrl endpoint through Volley. onCreate first checks the "logged" flag
 * in MyPrefs and, if it is set, starts LeftMenuActivity. A Login click then passes through the
 * network check, submitForm's validation and LoginUser's request, whose response reaches
 * parseLogincall. A code of 1 stores the user fields in several SharedPreferences files and opens
 * LeftMenuActivity depending on account status and role. Other codes open NewAlertDialog with a
 * type extra, or show an update prompt. LogOutActivity uses MyPREFERENCES and the name and pass
 * keys to clear this login state.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.taldavia.gatepass14mar17.Pojo.LoginListDataPOGO;
import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.Utils.LMSPreferenceData;
import com.taldavia.gatepass14mar17.Utils.Utils;
import com.taldavia.gatepass14mar17.others.MySSLSocketFactory;
import com.multiplemarshmallowpermission.permissions.PermissionResultsListeners;
import com.multiplemarshmallowpermission.permissions.PermissionsRequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements PermissionResultsListeners {

    Context context = null;

    private PermissionsRequestUtil permissionsRequestUtil = null;
    StringRequest stringRequest;
    EditText mobilelogin, passwordlogin;
    Button Login;
    TextView tvsetupacc, passwordhelp;
    String versionName;
    CheckBox mCbShowPwd;
    private AwesomeValidation awesomeValidation;
    Utils utils;
    String namee, mobile, password, id, accountID, email, RefreshStatus, Accountstatus;
    /**
     * LogOutActivity removes these two keys from the MyPrefs store during logout.
     */
    public static final String name = "nameKey";
    public static final String pass = "passwordKey";
    SharedPreferences sharedPreferences, settings;
    LMSPreferenceData lmsPreferenceData;
    /**
     * Sent as the "text" extra to NewAlertDialog when the server returns code 0.
     */
    String Passinvalid = "InvalidPassword";
    String Version;
    String downloadLink = "https://play.google.com/store/apps/details?id=com.taldavia.gatepass14mar17";
    Timer singleTask = new Timer();
    Timer repeatTask = new Timer();
    int singleTaskInterval = 3 * 1000, repeatInterval = 10 * 1000;
    ProgressDialog pdialog = null;
    MySSLSocketFactory myssl;
    ArrayList<LoginListDataPOGO> loginListDataPOGOs;
    /**
     * Name of the store holding the "logged" flag. onCreate reads it, parseLogincall sets it and
     * LogOutActivity clears it.
     */
    public static final String MyPREFERENCES = "MyPrefs";

    /**
     * The login request concatenates "api/UserLoginctrl" directly onto this value with no
     * separator in between.
     */
    public String BASE_URL_SERVER = Utils.server("http://gatepass.example/");

    final String Tag = LoginActivity.class.getSimpleName();
    /**
     * Back-press state: false until the first press, after which the next press exits.
     */
    private Boolean exit = false;
    String roleid, usermenu, userTypeID, msg, valid;
    String numberstr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;

        Intent intent = getIntent();
        // Filled when NewAlertDialog reopens this screen with an "mm" extra, after a wrong
        // password or a password reset. It prefills the mobile field, and when the extra is absent
        // the field stays empty.
        numberstr = intent.getStringExtra("mm");



        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

        sharedPreferences = getSharedPreferences(
                "login", Context.MODE_PRIVATE);

        lmsPreferenceData = new LMSPreferenceData(LoginActivity.this);
        settings = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String message = "";
        // An existing "logged" flag means the user never logged out, so LeftMenuActivity starts at
        // once. This activity still finishes its setup below and stays in the back stack.
        message = settings.getString("logged", "").toString();
        if (message.equals("logged"))

        {
            startActivity(new Intent(LoginActivity.this, LeftMenuActivity.class));
        }
        sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        mobilelogin = (EditText) findViewById(R.id.mobileno_login);
        passwordlogin = (EditText) findViewById(R.id.password_login);
        Login = (Button) findViewById(R.id.btnlogin);
        tvsetupacc = (TextView) findViewById(R.id.tvaccntsetup);
        passwordhelp = (TextView) findViewById(R.id.passwordhelp);
        mCbShowPwd = (CheckBox) findViewById(R.id.cbShowPwd);

        mobilelogin.setText(numberstr);
        // Accepts exactly ten digits starting with 7, 8 or 9. For example, 9876543210 passes,
        // while 6876543210 and the nine-digit 987654321 fail and show R.string.mobileerror.
        awesomeValidation.addValidation(this, R.id.mobileno_login, "^[7-9][0-9]{9}$", R.string.mobileerror);
        utils = new Utils(LoginActivity.this);


        mCbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    // hide password
                    passwordlogin.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    // show password
                    passwordlogin.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
        passwordhelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, Password_help_Activity.class);
                startActivity(i);


            }
        });
        tvsetupacc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, Account_Setup_Activity.class);
                startActivity(i);


            }
        });

        Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network availability is checked before validation, so an offline user gets this
                // toast even when the number is invalid.
                if (utils.isNetworkAvailable()) {
                    submitForm();

                } else {
                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();

                }

            }


        });
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName is sent as the Version parameter. If the package lookup fails, it stays
            // null.
            versionName = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }

    /**
     * Runs the mobile regex first. The password length is checked only when the regex passes, so
     * at most one error shows per click.
     */
    private void submitForm() {
        if (awesomeValidation.validate()) {
            // A length below 5 sets the error, so "abcd" is rejected and "abcde" proceeds. The
            // check uses the untrimmed text while LoginUser trims, so five spaces pass here and
            // are sent as an empty password.
            if (passwordlogin.getText().toString().length() == 0 || passwordlogin.getText().toString().length() < 5) {
                passwordlogin.setError("minimum 5 characters required");
            } else {
                LoginUser();
            }

        }
    }

    /**
     * Shows an indeterminate progress dialog and queues a POST whose body comes from getParams. On
     * success the response goes to parseLogincall; on failure a toast appears. Both paths dismiss
     * the dialog.
     */
    public void LoginUser() {
        final String mobno = mobilelogin.getText().toString().trim();
        final String Password = passwordlogin.getText().toString().trim();
        // pdialog is a field because parseLogincall also dismisses it on several branches.
        pdialog = ProgressDialog.show(LoginActivity.this, "", "Please wait...", true);
        // Kept in a field so that the error listener and parseLogincall can reach the same request
        // object.
        stringRequest = new StringRequest(Request.Method.POST, BASE_URL_SERVER + "api/UserLoginctrl", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseLogincall(response);
                pdialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                        12500,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Every Volley failure, whether a timeout or a server error, is reported to the
                // user as a slow network.
                Toast.makeText(LoginActivity.this, "Slow network try again", Toast.LENGTH_LONG).show();
                pdialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("MobileNo", mobno);
                params.put("Password", Password);
                params.put("Version", versionName);
                Log.e("Login Credentials ", "getParams : MobileNo=" + mobno + ", Version=" + versionName);
                return params;
            }
        };

        // Each login attempt creates a new RequestQueue. The policy gives the request a 12500 ms
        // initial timeout with Volley's default retry count and backoff multiplier.
        Volley.newRequestQueue(this).add(stringRequest);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                12500,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Parses the response as JSON and branches on its "code" string, compared case-insensitively.
     * The codes are 1 success, 4 unknown mobile, 0 wrong password, 5 update required, 2 trial
     * expired, and anything else is a network issue. Any exception is swallowed by the empty
     * catch, so a malformed response leaves no message beyond the dismissed progress dialog.
     */
    public void parseLogincall(final String response) {


        try {

            stringRequest.setShouldCache(false);
            JSONObject obj = new JSONObject(response);

            // RoleName is read before the code check, so a response lacking it throws
            // JSONException and no branch runs, even for the failure codes.
            namee = obj.getString("RoleName");
            Log.e("objecttt", "parseLogincall: code=" + obj.optString("code"));
            if (obj.getString("code").equalsIgnoreCase("1")) {
                settings = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editorr;
                editorr = settings.edit();
                // onCreate checks this flag to skip the login screen on the next launch.
                editorr.putString("logged", "logged");

                editorr.apply();
                editorr.commit();
                // getString throws when a key is missing. Every field here, including CustomerCode
                // whose value is discarded, must be present or the method stops before navigation.
                String userId = obj.getString("ID");
                roleid = obj.getString("RoleID");
                String roleName = obj.getString("RoleName");
                String userName = obj.getString("Name");
                String userEmail = obj.getString("Email");
                String userMobile = obj.getString("Mobile");
                String userPassword = obj.getString("Password");
                String accountId = obj.getString("AccountID");
                obj.getString("CustomerCode");
                Accountstatus = obj.getString("AccountStatus");


                // Each value is stored only when it is non-empty, so a blank value from the server
                // leaves any earlier stored value in place.
                if (!Accountstatus.isEmpty()) {
                    getSharedPreferences("Accountstatus", Context.MODE_PRIVATE)
                            .edit().putString("Accountstatus", Accountstatus).commit();
                }


                if (!userPassword.isEmpty()) {
                    getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE)
                            .edit().putString("ps", userPassword).commit();
                }

                if (!userId.isEmpty()) {
                    getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE)
                            .edit().putString("enddate", userId).commit();
                }

                if (!accountId.isEmpty()) {
                    getSharedPreferences("AccountID", Context.MODE_PRIVATE)
                            .edit().putString("AccountID", accountId).commit();
                }
                if (!userMobile.isEmpty()) {
                    getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE).edit().putString("m", userMobile).commit();
                }

                if (!roleid.isEmpty()) {
                    getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE).edit().putString("r", roleid).commit();
                }
                if (!roleName.isEmpty()) {
                    getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE).edit().putString("rn", roleName).commit();
                }
                if (!userName.isEmpty()) {
                    getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE).edit().putString("n", userName).commit();
                }

                if (!userEmail.isEmpty()) {
                    getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE).edit().putString("e", userEmail).commit();
                }

                // Guarded because onResponse dismisses pdialog again after this method returns.
                if (pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                // An AccountStatus of "1" always opens LeftMenuActivity; any other status leaves
                // the choice to the role.
                if (Accountstatus.equals("1")) {
                    startActivity(new Intent(LoginActivity.this,
                            LeftMenuActivity.class));
                } else {

                    // && binds tighter than ||, so this reads as (status not "1" and role "1") or
                    // role "9". Example: status "0" with role "9" opens the menu, while status "0"
                    // with role "3" only shows the renew toast.
                    if (!Accountstatus.equals("1") && roleid.equals("1") || roleid.equals("9")) {
                        startActivity(new Intent(
                                LoginActivity.this, LeftMenuActivity.class));
                        Toast.makeText(getApplicationContext(),
                                "Login Success", Toast.LENGTH_SHORT).show();


                    }
                    else {
                        Toast.makeText(this, "Please Contact Your Owner to Renew Your Plan and then Login", Toast.LENGTH_SHORT).show();
                    }

                }
                hasPermissions(LoginActivity.this);


            } else if (obj.getString("code").equalsIgnoreCase("4")) {
                // This branch does not dismiss pdialog itself; onResponse does that after this
                // method returns.
                Intent i = new Intent(LoginActivity.this, NewAlertDialog.class);
                i.putExtra("type", "Logininvalidmobile");
                i.putExtra("text", "Mobileno does not Exist Please Register OR Contact your owner");
                startActivity(i);
            } else if (obj.getString("code").equalsIgnoreCase("0")) {
                pdialog.dismiss();
                Intent i = new Intent(LoginActivity.this, NewAlertDialog.class);
                i.putExtra("type", "Pass");
                // The entered number travels as "loginmobile", and NewAlertDialog hands it back as
                // "mm" so this screen reopens with the number filled in.
                i.putExtra("text", Passinvalid.trim());
                i.putExtra("loginmobile", mobilelogin.getText().toString().trim());

                startActivity(i);
            }
            else if (obj.getString("code").equalsIgnoreCase("5")) {
                pdialog.dismiss();
                // Code 5 shows an AlertDialog in place. OK opens the listing URL through an
                // ACTION_VIEW intent, while Cancel only closes the prompt and leaves the login
                // screen usable.
                new AlertDialog.Builder(LoginActivity.this)
                        .setTitle("Update Required")
                        .setMessage("Please update to continue using application")
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.taldavia.gatepass14mar17&hl=en"));
                                startActivity(intent);
                            }
                        }).show();
            } else if (obj.getString("code").equalsIgnoreCase("2")) {
                pdialog.dismiss();
                Intent i = new Intent(LoginActivity.this, NewAlertDialog.class);
                i.putExtra("type", "Loginuserpayment");
                i.putExtra("text", "Your free trial period expired, Please purchase new plan to enjoy services");

                startActivity(i);
            } else {
                // Any code not listed above, including an empty one, ends up in the Networkissue
                // alert.
                Intent i = new Intent(LoginActivity.this, NewAlertDialog.class);
                i.putExtra("type", "Networkissue");
                i.putExtra("text", "Network issue please try later");
                startActivity(i);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns false at the first permission that is not granted. Below API 23, or with a null
     * context or permission array, it returns true without checking. Example: with two permissions
     * where only the second is denied, the second pass of the loop returns false.
     */
    public static boolean hasPermissions(final Context context, final String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (final String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The first press only arms the flag and shows a toast. The next press sends the user to the
     * home screen and ends the process with System.exit(0). The flag is never reset, so every
     * press after the first exits.
     */
    @Override
    public void onBackPressed() {
        if (exit) {
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
            finish();
            System.exit(0);
        } else {
            Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_SHORT).show();
            exit = true;
        }
    }


    static String ww = null;

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards permission results to permissionsRequestUtil only when it is non-null.
        if (permissionsRequestUtil != null) {
            permissionsRequestUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPermissionGranted(String permission) {

    }

    @Override
    public void onPermissionDenied(String permission) {

    }

    @Override
    public void onPermissionBlocked(String permission) {

        permissionsRequestUtil.showSettingDialog(this, permission);

    }

    @Override
    public void onAllPermissionGranted() {

    }


}
