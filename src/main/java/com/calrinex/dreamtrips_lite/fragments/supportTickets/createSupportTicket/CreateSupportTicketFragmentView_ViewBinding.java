/*
 * Binds the create-support-ticket form's views into the target's fields, wires the cancel and
 * submit clicks, and clears both in unbind. Cancel and submit are each both a field and a click
 * source. Each is found once with findRequiredView, cast with castView to the field's type, and
 * also kept privately so unbind can detach its listener. The remaining views are type-checked
 * lookups with no handlers: the case-type and priority spinners, the subject and description
 * inputs with their error layouts, and two progress views. unbind throws if it is called a second
 * time.
 */
package com.calrinex.dreamtrips_lite.fragments.supportTickets.createSupportTicket;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.calrinex.dreamtrips_lite.R;

import fr.ganfra.materialspinner.MaterialSpinner;

public final class CreateSupportTicketFragmentView_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind sets it to null, and that null is what makes a repeated unbind throw.
   */
  private CreateSupportTicketFragmentView target;

  /**
   * The same View object as target.cancelButton, kept here because unbind nulls the target field
   * and still needs this view to remove its listener.
   */
  private View cancelCreateCaseButton;

  private View submitNewCaseButton;

  public CreateSupportTicketFragmentView_ViewBinding(CreateSupportTicketFragmentView target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'toolbar'", Toolbar.class);
    target.newCaseFormLayout = Utils.findRequiredViewAsType(source, R.id.new_case_form_layout, "field 'newCaseFormLayout'", ConstraintLayout.class);
    // The description names both the field and the method, so the error for a missing view points
    // at both bindings.
    view = Utils.findRequiredView(source, R.id.cancel_create_case_button, "field 'cancelButton' and method 'hideNewCaseView'");
    // castView throws if this view is not a TextView, before any listener is attached to it.
    target.cancelButton = Utils.castView(view, R.id.cancel_create_case_button, "field 'cancelButton'", TextView.class);
    cancelCreateCaseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideNewCaseView();
      }
    });
    // The submit button follows the same find, cast, store and listen sequence as the cancel
    // button.
    view = Utils.findRequiredView(source, R.id.submit_new_case_button, "field 'submitNewCaseButton' and method 'callSubmitNewCase'");
    target.submitNewCaseButton = Utils.castView(view, R.id.submit_new_case_button, "field 'submitNewCaseButton'", Button.class);
    submitNewCaseButton = view;
    // Debouncing makes a rapid double tap on submit call callSubmitNewCase once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callSubmitNewCase();
      }
    });
    target.spinnerCaseTypes = Utils.findRequiredViewAsType(source, R.id.spinner_case_type, "field 'spinnerCaseTypes'", MaterialSpinner.class);
    target.spinnerPriorityTypes = Utils.findRequiredViewAsType(source, R.id.spinner_priority, "field 'spinnerPriorityTypes'", MaterialSpinner.class);
    target.issueSubject = Utils.findRequiredViewAsType(source, R.id.et_issue_subject, "field 'issueSubject'", EditText.class);
    target.issueSubjectError = Utils.findRequiredViewAsType(source, R.id.et_enter_issue_subject, "field 'issueSubjectError'", TextInputLayout.class);
    target.issueDesc = Utils.findRequiredViewAsType(source, R.id.et_issue_desc, "field 'issueDesc'", EditText.class);
    target.issueDescError = Utils.findRequiredViewAsType(source, R.id.et_enter_issue_desc, "field 'issueDescError'", TextInputLayout.class);
    // progressBar is bound as a ConstraintLayout, not a ProgressBar; only callProgressBar below
    // has the ProgressBar type.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.case_types_progressbar, "field 'progressBar'", ConstraintLayout.class);
    target.callProgressBar = Utils.findRequiredViewAsType(source, R.id.create_progressBar, "field 'callProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CreateSupportTicketFragmentView target = this.target;
    // Guards against a second unbind, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.newCaseFormLayout = null;
    target.cancelButton = null;
    target.submitNewCaseButton = null;
    target.spinnerCaseTypes = null;
    target.spinnerPriorityTypes = null;
    target.issueSubject = null;
    target.issueSubjectError = null;
    target.issueDesc = null;
    target.issueDescError = null;
    target.progressBar = null;
    target.callProgressBar = null;

    // Removing the listeners drops their captured target reference along with the private view
    // references.
    cancelCreateCaseButton.setOnClickListener(null);
    cancelCreateCaseButton = null;
    submitNewCaseButton.setOnClickListener(null);
    submitNewCaseButton = null;
  }
}
