/*
 * First sign-up step: a form for name, email, password and phone with three terms checkboxes. The
 * next button, or the Done key in the password field, runs validateInput, which stops at the first
 * failing check and writes its message into alertView. On success startJoin opens the activity's
 * loading dialog and starts a JoinThread with the password passed twice. That thread reads
 * activity and handler from this fragment and posts its results through handler, so both must be
 * set before a join starts. Edits to name or email clear the alert, and password edits or focus
 * hide the password hint.
 */
package kr.co.belrolor.bookple.fragment.SignUp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.logging.Logger;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.StartActivity;
import kr.co.belrolor.bookple.network.ServiceUrls;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.bookple.network.EmailValidator;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxImageText;

/** 회원가입 1단계 */
@SuppressLint("NewApi")
public class SignUpFragment extends Fragment {

    public static String logTag = "Signup";
    /**
     * Set in onAttach; JoinThread and its runnables reach the activity through this
     * package-visible field.
     */
    StartActivity activity;
    private EditText nameEditText;
    private EditText emailEditText;
    private EditText passwordEditText;
    private EditText phoneEditText;


    private TextView passwordHintView;
    private TextView alertView;
    private CheckBoxImageText agree1Box;
    private CheckBoxImageText agree2Box;
    private CheckBoxImageText agree3Box;

    /**
     * Created with the fragment, so runnables posted here by JoinThread run on the looper of the
     * thread that built it.
     */
    Handler handler = new Handler();

    /**
     * Looks up the string resource and shows it in the alert line below the form.
     */
    private void showAlertRes(int resId) {
        alertView.setText(getString(resId));
    }

    private void showAlertText(String text) {
        alertView.setText(text);
    }

    /**
     * Checks run in order and the first failure wins: an empty name with a bad email shows only
     * the no-name message. Email must be non-empty and accepted by EmailValidator; password need
     * only be non-empty, with no confirmation field on this form.
     */
    private boolean validateInput() {
        if (nameEditText.getText().toString().length() <= 0) {
            showAlertRes(R.string.sign_alert_no_name);
            return false;
        }
        if (emailEditText.getText().toString().length() <= 0) {
            showAlertRes(R.string.sign_alert_no_email);
            return false;
        }
        if (!EmailValidator.isValid(emailEditText.getText().toString())) {
            showAlertRes(R.string.sign_alert_invalid_email);
            return false;
        }
        if (passwordEditText.getText().toString().length() <= 0) {
            showAlertRes(R.string.sign_alert_no_pw);
            return false;
        }
        // Phone must have at least 11 characters; a 10-character entry is rejected with the
        // invalid-phone message.
        if (TextUtils.isEmpty(phoneEditText.getText().toString()) || phoneEditText.getText().toString().length() < 11) {
            showAlertRes(R.string.sign_alert_invalid_phone);
            return false;
        }
        // All three terms boxes must be checked; they start checked in onCreateView, so this fails
        // only if the user unchecks one.
        if (!agree1Box.isChecked() || !agree2Box.isChecked() || !agree3Box.isChecked()) {
            showAlertRes(R.string.need_to_agree_term);
            return false;
        }
        return true;
    }

    /**
     * The loading dialog is shown before the thread starts; JoinThread's finally block posts the
     * step that hides it.
     */
    private void startJoin(String name, String email, String password, String passwordCheck, String phone) {
        activity.showLoadingDialogMessage(getString(R.string.customerJoin));

        // A new thread is started on every successful validation.
        new JoinThread(this, name, email, password, passwordCheck, phone).start();

    }

    private void startJoinSimple(String name, String email, String password, String phone) {
        //빠른 회원가입시 password 와 passwordCheck 동일처리
        startJoin(name, email, password, password, phone);
    }

    private void onNextClicked() {
        if (validateInput()) {
            // Clears any earlier alert before the request starts.
            showAlertText("");
            startJoinSimple(nameEditText.getText().toString(), emailEditText.getText().toString(), passwordEditText.getText().toString(), phoneEditText.getText().toString());
        }

    }

    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.error(SignUpFragment.class.getSimpleName(), "onActivityCreated()");
        super.onActivityCreated(savedInstanceState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.error(SignUpFragment.class.getSimpleName(), "onActivityResult requestCode: " + requestCode);
    }

    public void onAttach(Activity activity) {
        Logger.error(SignUpFragment.class.getSimpleName(), "onAttach()");
        super.onAttach(activity);
        try {
            // The host must be a StartActivity; any other host fails the cast and is rethrown as a
            // ClassCastException with a message.
            this.activity = (StartActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onViewSelected");
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        Logger.error(logTag, "onCreate()");
        super.onCreate(savedInstanceState);

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_sign_join_1, null);
        LinearLayout layerJoin = v.findViewById(R.id.layer_join_container);
        // When AppUtils reports a smaller screen side of 600 or more, the form container gets the
        // fixed width from sign_alllayout_width; otherwise it keeps the layout's own width.
        if(AppUtils.getSmallerScreenDp(getContext()) >= 600) {
            ViewGroup.LayoutParams params = layerJoin.getLayoutParams();
            params.width = getResources().getDimensionPixelSize(R.dimen.sign_alllayout_width);
            layerJoin.setLayoutParams(params);
        }

        nameEditText = v.findViewById(R.id.fragmentjoin_1_EditText_name);
        emailEditText = v.findViewById(R.id.fragmentjoin_1_EditText_email);
        passwordEditText = v.findViewById(R.id.fragmentjoin_1_EditText_PW);
        passwordHintView = v.findViewById(R.id.fragmentjoin_1_TextView_PW_hint);
        phoneEditText = v.findViewById(R.id.fragmentjoin_1_EditText_phone);
        agree1Box = v.findViewById(R.id.fragmentjoin_1_CheckBoxImageText_agree1);
        agree2Box = v.findViewById(R.id.fragmentjoin_1_CheckBoxImageText_agree2);
        agree3Box = v.findViewById(R.id.fragmentjoin_1_CheckBoxImageText_agree3);
        //전체동의
        agree1Box.setChecked(true);
        // All three terms start checked, which by default satisfies the last rule in
        // validateInput.
        agree2Box.setChecked(true);
        agree3Box.setChecked(true);
        // Each link opens provision page 1, 2 or 3 in the activity's web view with a matching
        // title resource.
        v.findViewById(R.id.fragmentjoin_1_TextView_agreeMove1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showWebView(R.string.sign_term, ServiceUrls.getProvisionUrl(1));
            }
        });
        v.findViewById(R.id.fragmentjoin_1_TextView_agreeMove2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showWebView(R.string.sign_sns_agreement_join2, ServiceUrls.getProvisionUrl(2));
            }
        });
        v.findViewById(R.id.fragmentjoin_1_TextView_agreeMove3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showWebView(R.string.sign_sns_agreement_join3, ServiceUrls.getProvisionUrl(3));
            }
        });

        v.findViewById(R.id.fragmentjoin_1_Button_next).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                onNextClicked();
            }
        });
        // alertView is assigned last; validateInput and the text watcher write to it, so both rely
        // on this view having been created.
        alertView = v.findViewById(R.id.fragmentjoin_1_TextView_alert);
        activity.setCenterBPLoading(false);
        return v;
    }

    public void onDestroy() {
        Logger.error(SignUpFragment.class.getSimpleName(), "onDestroy()");
        super.onDestroy();
    }

    public void onDestroyView() {
        Logger.error(SignUpFragment.class.getSimpleName(), "onDestroyView()");
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the password field's window token before the view is torn
        // down.
        imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
        super.onDestroyView();
    }

    public void onDetach() {
        Logger.error(SignUpFragment.class.getSimpleName(), "onDetach()");
        super.onDetach();
    }

    public void onPause() {
        Logger.error(SignUpFragment.class.getSimpleName(), "onPause()");
        super.onPause();
    }

    public void onResume() {
        Logger.error(SignUpFragment.class.getSimpleName(), "onResume()");
        super.onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        Logger.error(SignUpFragment.class.getSimpleName(), "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
    }

    public void onStart() {
        Logger.error(SignUpFragment.class.getSimpleName(), "onStart()");
        super.onStart();
    }

    public void onStop() {
        Logger.error(SignUpFragment.class.getSimpleName(), "onStop()");
        super.onStop();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.error(SignUpFragment.class.getSimpleName(), "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
        // The header is set here after the view exists; setHeaderUI resets it and shows the back
        // button.
        setHeaderUI();

        // Done on the keyboard runs the same path as the next button; returning false reports the
        // action as not consumed.
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onNextClicked();
                }
                return false;
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to name or email clears the alert line so a stale message does not
                // remain.
                if (s != null) {
                    showAlertText("");
                }
            }
        };

        // The phone field gets no watcher, so editing it leaves an earlier alert in place.
        nameEditText.addTextChangedListener(textWatcher);
        emailEditText.addTextChangedListener(textWatcher);

        // The hint is hidden at every stage of a password edit and when the field gains focus;
        // nothing in this fragment shows it again.
        passwordEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger.errorFor(this, "mEditText_PW beforeTextChanged");
                passwordHintView.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.errorFor(this, "mEditText_PW onTextChanged");
                passwordHintView.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.errorFor(this, "mEditText_PW afterTextChanged");
                passwordHintView.setVisibility(View.GONE);
            }
        });

        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.errorFor(this, "mEditText_PW setOnFocusChangeListener");
                if (hasFocus) {
                    passwordHintView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Resets the shared header, shows its back button and sets the first-step title.
     */
    public void setHeaderUI() {
        activity.setHeadViewReset();
        activity.showBack();
        activity.setHeaderTitle(getString(R.string.header_join_1));
    }

}
