/*
 * Hosts a multi-step sign-up form driven by a form presenter, which is fetched from the base's
 * getPresenter and cast on each call. The presenter pushes each step's fields through showFields,
 * which fills a two-column RecyclerView adapter, moves the step indicator and switches the next
 * button between next-step and submit. Edits flow back from the adapter through onFieldChanged,
 * and clicks on the buttons, the toolbar home item and the reload view go to the presenter. The
 * last-step check reads the page count that showCount stores, so that count should be set before
 * fields arrive. The other presenter callbacks open dialogs or start the terms, lobby and login
 * screens.
 */
package com.zaltanor.androidnative.mvp.user.signup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.zaltanor.androidnative.R;
import com.zaltanor.androidnative.android.views.StepIndicatorView;
import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;
import com.zaltanor.androidnative.mvp.menu.terms.TermsActivity;
import com.zaltanor.androidnative.mvp.user.login.LoginActivity;

import java.util.List;

import unnamed.ClosablePresenter;
import unnamed.ExternalLinkOpener;
import unnamed.FormFieldAdapter;
import unnamed.SignUpFormPresenter;
import unnamed.KeyboardUtils;
import unnamed.BaseMvpActivity;
import unnamed.FormContract;
import unnamed.ProgressDialogUtils;

public class SignUpActivity extends BaseMvpActivity implements FormContract.FormView,
        FormFieldAdapter.Listener, View.OnClickListener {

    /**
     * Created in onCreate and read both by showFields and by the grid's span lookup, so it must
     * exist before the layout manager asks for span sizes.
     */
    private FormFieldAdapter adapter;

    private StepIndicatorView stepIndicator;
    private RecyclerView pageList;

    private Button nextButton;
    private Button previousButton;

    /**
     * Null whenever no dialog is showing; setSubmitEnabled keeps at most one instance alive.
     */
    private ProgressDialog progressDialog;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SignUpActivity.class));
    }

    /**
     * A terms click coming from the adapter is reported to the presenter as a next-step click.
     */
    @Override
    public void onTermsClicked() {
        ((FormContract.FormPresenter) getPresenter()).onNextClicked();
    }

    /**
     * The activated flag is set only on the submit step, so the button's look can differ from the
     * plain next-step state.
     */
    private void updateNextButton(boolean showSubmit) {
        nextButton.setText(showSubmit ? getString(R.string.submit_registration) : getString(R.string.next_step));
        nextButton.setActivated(showSubmit);
    }

    /**
     * The home button shows a close icon, and its press arrives in onOptionsItemSelected as
     * android.R.id.home.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
        }
    }

    @Override
    public void showProgress() {
        // Builds a sign-up-failed dialog whose retry button calls the presenter's onRetry, while
        // cancel only dismisses it.
        final AlertDialog dialog = new AlertDialog.Builder(this)

                .setMessage(R.string.dt_sign_up_failed)
                .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((FormContract.FormPresenter) getPresenter()).onRetry();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        // Button colours are applied in onShow because an AlertDialog only returns its buttons
        // from getButton once it has been shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                final int green = ContextCompat.getColor(SignUpActivity.this, R.color.white);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(green);
                final int cancel = ContextCompat.getColor(SignUpActivity.this, R.color.color_on_dark);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cancel);
            }
        });
        dialog.show();
    }

    @Override
    public void hideProgress() {
        // Opens the lobby screen.
        LobbyActivity.start(this);
    }

    @Override
    public void showSuccess() {
        // Opens the login screen.
        LoginActivity.start(this);
    }

    @Override
    public void addField(FormContract.FormField field) {
        // Only the one field is refreshed in the adapter, not the whole step.
        adapter.refreshField(field);
    }

    @Override
    public void openTermsPage(String url, boolean isExternal) {
        ExternalLinkOpener.openLink(this, url, isExternal, getString(R.string.invalid_input));
    }

    @Override
    public void showFields(List<FormContract.FormField> fields, int currentGroup) {
        // Scrolling to position 0 makes each new step start at its top. With a page count of 3,
        // currentGroup 2 is the last step and gets the submit label, while 0 or 1 get next-step.
        adapter.setItems(fields);
        stepIndicator.setCurrentPage(currentGroup);
        pageList.scrollToPosition(0);
        updateNextButton((currentGroup == stepIndicator.getPageCount() - 1));
    }

    @Override
    public void clearFields() {
    }

    @Override
    public void setMinimumAge(int minAge) {
        adapter.setMinimumAge(minAge);
    }

    @Override
    public void onFieldChanged(FormContract.FormField field) {
        ((FormContract.FormPresenter) getPresenter()).onFieldChanged(field);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // Repeated true calls do not stack dialogs, because one is created only while the field is
        // null. A false call dismisses the dialog and clears the field, so the next true call
        // shows a fresh one.
        if(enabled) {
            if(progressDialog == null) {
                progressDialog = ProgressDialogUtils.show(this, R.string.signing_up_for_account);
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    public void showTermsScreen() {
        TermsActivity.start(this);
    }

    @Override
    public void setTermsAccepted(boolean termsAccepted) {
        // Acts only when the state changes, so the keyboard is hidden once, when the button goes
        // from disabled to enabled, and not on every repeated true.
        if (nextButton.isEnabled() != termsAccepted) {
            nextButton.setEnabled(termsAccepted);

            if(termsAccepted) {

                KeyboardUtils.hideKeyboard(this);
            }
        }

    }

    @Override
    public void setEditable(boolean editable) {
        // Only the previous button follows this flag; the next button's enabled state is set by
        // setTermsAccepted.
        previousButton.setEnabled(editable);
    }

    @Override
    public void showCount(int count) {
        stepIndicator.setPageCount(count);
    }

    @Override
    protected boolean shouldRetainPresenter() {
        return false;
    }

    @Override
    protected ClosablePresenter providePresenter() {
        return createFormPresenter();
    }

    /**
     * Overridable hook so a subclass can supply a different form presenter, which providePresenter
     * passes on.
     */
    protected FormContract.FormPresenter createFormPresenter() {
        return new SignUpFormPresenter();
    }

    @Override
    public void onClick(View view) {
        // The next button maps to onSubmitClicked and the previous button to onCancelClicked. Any
        // other view id is ignored.
        switch (view.getId()) {
            case R.id.next_button:
                ((FormContract.FormPresenter) getPresenter()).onSubmitClicked();
                break;
            case R.id.previous_button:
                ((FormContract.FormPresenter) getPresenter()).onCancelClicked();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_up);
        setupToolbar();

        // The window status-bar colour API exists only from Lollipop, so older devices keep the
        // theme's colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.splash_color));
        }

        stepIndicator = findViewById(R.id.step_indicator);

        nextButton = findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
        previousButton = findViewById(R.id.previous_button);
        previousButton.setOnClickListener(this);

        // The adapter must be assigned here, before the span lookup below can be called, because
        // that lookup dereferences the field.
        adapter = new FormFieldAdapter(this);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // Half-size fields take one of the two columns, all others the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With two columns, a HALF field spans 1, so two such fields share a row, while
                // any other size spans 2 and fills the row.
                return ((FormContract.FormField) adapter.getItem(position)).size == FormContract.FieldSize.HALF ? 1 : 2;
            }
        });

        pageList = findViewById(R.id.page_list);
        pageList.setAdapter(adapter);
        pageList.setLayoutManager(layoutManager);

        adapter.setListener(this);

        // The reload view asks the presenter to load the form again through onLoad.
        findViewById(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FormContract.FormPresenter) getPresenter()).onLoad();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        boolean result;
        // Home is consumed (true) and reported as onBackClicked, and all other items fall through
        // to the superclass.
        switch(id) {
            case android.R.id.home:
                result = true;
                ((FormContract.FormPresenter) getPresenter()).onBackClicked();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

}
