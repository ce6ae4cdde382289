/*
 * Form with name, phone and email fields that shows only the fields a RequiredFieldsList asks for,
 * or all three when none is set. setInfo fills the fields from a NamePhone, falling back to
 * guessed phone and email values. It then attaches a watcher, so every later edit writes the
 * required fields back into that same NamePhone. isInputValid checks the values in name, phone,
 * email order and, when asked, marks the first failing field with an error and focuses it.
 */
package ru.velrofen.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import ru.velrofen.R;
import ru.velrofen.comm.json.NamePhone;
import ru.velrofen.comm.json.RequiredFieldsList;
import ru.velrofen.data.Informer;
import ru.velrofen.tools.PhoneNumberWatcher;

public class NamePhoneView extends CompatibleLinearLayout {

    @SuppressWarnings("unused")
    private static final String DEBUG_TAG = "GSA:BasePersonalInfoView";

    public interface PersonalInfoListener {
        public void update(NamePhone info, boolean fromResume);
    }

    private NamePhone mInfo;

    private final EditText mNameEdit;
    private final EditText mPhoneEdit;
    private final EditText mEmailEdit;
    /**
     * Formats phone input; unlike changeWatcher, it stays attached for the view's whole life.
     */
    private final PhoneNumberWatcher phoneFormatter = new PhoneNumberWatcher();

    private final TextWatcher changeWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        public void onTextChanged(CharSequence s, int start, int before, int count) { }
        public void afterTextChanged(Editable s) {
            updateImpl();
        }
    };

    /**
     * Null means every field is shown, validated and copied back.
     */
    private RequiredFieldsList requiredFields = null;

    public NamePhoneView(Context context) {
        this(context, null);
    }

    public NamePhoneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NamePhoneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        inflateView(R.layout.name_phone_view);

        mNameEdit = (EditText)findViewById(R.id.personal_name);
        mPhoneEdit = (EditText)findViewById(R.id.personal_phone);
        mEmailEdit = (EditText)findViewById(R.id.personal_email);

        mPhoneEdit.addTextChangedListener(phoneFormatter);
        changeFieldsVisibility();
    }

    public void setRequiredFields(RequiredFieldsList reqFields) {
        this.requiredFields = reqFields;
        changeFieldsVisibility();
    }

    private void changeFieldsVisibility() {
        // Returns early if the layout lacks any of the three fields.
        if (mNameEdit == null || mPhoneEdit == null || mEmailEdit == null)
            return;
        if (requiredFields == null) {
            mNameEdit.setVisibility(View.VISIBLE);
            mPhoneEdit.setVisibility(View.VISIBLE);
            mEmailEdit.setVisibility(View.VISIBLE);
        }
        else {
            mNameEdit.setVisibility(requiredFields.isNameRequired() ? View.VISIBLE : View.GONE);
            mPhoneEdit.setVisibility(requiredFields.isPhoneRequired() ? View.VISIBLE : View.GONE);
            mEmailEdit.setVisibility(requiredFields.isEmailRequired() ? View.VISIBLE : View.GONE);
        }
    }

    public void setInfo(NamePhone info) {
        mInfo = info;
        // The watcher is detached while the fields are filled, so setText does not trigger
        // updateImpl and overwrite mInfo with half-filled values before all three are set.
        mNameEdit.removeTextChangedListener(changeWatcher);
        mPhoneEdit.removeTextChangedListener(changeWatcher);
        mEmailEdit.removeTextChangedListener(changeWatcher);

        mNameEdit.setText(mInfo.firstName);

        Informer informer = Informer.getInstance();
        // An empty stored phone or email is replaced by the store's guess for the user; a stored
        // phone is shown in its unformatted form.
        String phone = mInfo.phone.isEmpty() ? informer.guessUserPhoneNumber() : mInfo.phone.toUnformattedString();
        mPhoneEdit.setText(phone);
        String email = mInfo.email.isEmpty() ? informer.guessUserEmail() : mInfo.email;
        mEmailEdit.setText(email);

        // Attached only after filling, which also ensures mInfo is set whenever updateImpl runs.
        mNameEdit.addTextChangedListener(changeWatcher);
        mPhoneEdit.addTextChangedListener(changeWatcher);
        mEmailEdit.addTextChangedListener(changeWatcher);
    }

    public boolean isInputValid() {
        return isInputValid(true);
    }

    /**
     * With showNotifications false the check runs silently and leaves error marks and focus alone.
     */
    public boolean isInputValid(boolean showNotifications) {
        String name = mNameEdit.getText().toString();
        String phone = mPhoneEdit.getText().toString();
        String email = mEmailEdit.getText().toString();
        return checkUserInput(showNotifications, name, phone, email);
    }

    private boolean checkUserInput(boolean showNotifications, String name, String phone, String email) {

        //Check name
        if (name.isEmpty() && (requiredFields == null || requiredFields.isNameRequired())) {
            if (showNotifications) {
                mNameEdit.setError(getContext().getString(R.string.empty_name_error));
                mNameEdit.requestFocus();
            }
            return false;
        }

        //Check phone
        if (requiredFields == null || requiredFields.isPhoneRequired()) {
            if (phone.isEmpty()) {
                if (showNotifications) {
                    mPhoneEdit.setError(getContext().getString(R.string.empty_phone_error));
                    mPhoneEdit.requestFocus();
                }
                return false;
            }
            // Only digit characters are counted, so separators are ignored. For example, "+1 (234)
            // 567-89-01" has 11 digits and passes, while a number with ten digits fails.
            int count = 0;
            for (int i = 0, len = phone.length(); i < len; i++)
                if (Character.isDigit(phone.charAt(i))) count++;
            if (count != 11) {
                if (showNotifications) {
                    mPhoneEdit.setError(getContext().getString(R.string.short_number_error));
                    mPhoneEdit.requestFocus();
                }
                return false;
            }
        }

        //Check email

        if ((requiredFields == null || requiredFields.isEmailRequired()) &&
                !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            if (showNotifications) {
                mEmailEdit.setError(getContext().getString(R.string.register_account_dialog_empty_email));
                mEmailEdit.requestFocus();
            }
            return false;
        }

        return true;
    }

    private void updateImpl() {
        String name = mNameEdit.getText().toString();
        String phone = mPhoneEdit.getText().toString();
        String email = mEmailEdit.getText().toString();

        // Fields that are not required are hidden and not copied, so their values in mInfo stay as
        // they were.
        if (requiredFields == null || requiredFields.isNameRequired())
            mInfo.firstName = name;
        if (requiredFields == null || requiredFields.isPhoneRequired())
            mInfo.phone.set(phone);
        if (requiredFields == null || requiredFields.isEmailRequired())
            mInfo.email = email;
    }
}
