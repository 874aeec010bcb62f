/*
 * Binds the profile screen's widgets into a ProfileFragmentView. The constructor finds
 * twenty-three views under source and assigns them to the target's fields. Eleven of them also get
 * a debounced click listener that forwards to a no-argument method on the target, and each of
 * those eleven views is kept in its own field here. unbind nulls every target field, then clears
 * each kept view's listener, and may run only once per binding.
 */
package com.calrinex.dreamtrips_lite.fragments.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrinex.dreamtrips_lite.R;

public final class ProfileFragmentView_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and cleared first in unbind. A null value marks the binding as
     * already released.
     */
    private ProfileFragmentView target;

    /**
     * Each of these View fields holds a clickable view uncast, so that unbind can detach its
     * listener after the typed field on the target has been nulled.
     */
    private View dreamgiverView;

    private View updatePaymentView;

    private View benefitsView;

    private View tripHistoryView;

    private View gotoSettingsView;

    private View gotoCustomerCareView;

    private View profileAvatarView;

    private View logoutButtonView;

    private View avatarCameraView;

    private View coverCameraView;

    private View legalTermsLayoutView;

    /**
     * Lookups run in a fixed order, and each one throws when its id is absent or the view has a
     * different class. A failure partway through leaves the earlier fields and listeners set on
     * the target, while the later ones stay unset.
     */
    public ProfileFragmentView_ViewBinding(final ProfileFragmentView target, View source) {
        this.target = target;

        // Temporary holder for each clickable view between its lookup, its cast and its listener
        // setup.
        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar_profile, "field 'toolbar'", Toolbar.class);
        // For clickable views the lookup and the cast are separate, so the same View can be stored
        // for unbind and also given a listener. The description string names both the field and
        // the handler for the error message.
        view = Utils.findRequiredView(source, R.id.update_payment_card_layout, "field 'updatePayment' and method 'updatePaymentMethodClicked'");
        target.updatePayment = Utils.castView(view, R.id.update_payment_card_layout, "field 'updatePayment'", ConstraintLayout.class);
        updatePaymentView = view;
        // The anonymous listener captures the final target parameter, so each click on the payment
        // card calls updatePaymentMethodClicked on that object. DebouncingOnClickListener ignores
        // rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.updatePaymentMethodClicked();
            }
        });
        // The same find, cast, keep and listen sequence repeats for each clickable layout below.
        // Each one forwards to its own navigation method on the target.
        view = Utils.findRequiredView(source, R.id.dreamgiver_card_layout, "field 'dreamgiver' and method 'navigateToDreamGiver'");
        target.dreamgiver = Utils.castView(view, R.id.dreamgiver_card_layout, "field 'dreamgiver'", ConstraintLayout.class);
        dreamgiverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.navigateToDreamGiver();
            }
        });
        view = Utils.findRequiredView(source, R.id.goto_benefits_layout, "field 'benefits' and method 'navigateToBenefits'");
        target.benefits = Utils.castView(view, R.id.goto_benefits_layout, "field 'benefits'", ConstraintLayout.class);
        benefitsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.navigateToBenefits();
            }
        });
        view = Utils.findRequiredView(source, R.id.goto_trip_history_layout, "field 'tripHistory' and method 'navigateToTripHistory'");
        target.tripHistory = Utils.castView(view, R.id.goto_trip_history_layout, "field 'tripHistory'", ConstraintLayout.class);
        tripHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.navigateToTripHistory();
            }
        });
        view = Utils.findRequiredView(source, R.id.goto_settings_layout, "field 'gotoSettings' and method 'navigateToSettings'");
        target.gotoSettings = Utils.castView(view, R.id.goto_settings_layout, "field 'gotoSettings'", ConstraintLayout.class);
        gotoSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.navigateToSettings();
            }
        });
        view = Utils.findRequiredView(source, R.id.goto_customer_care_layout, "field 'gotoCustomerCare' and method 'navigateToCustomerCare'");
        target.gotoCustomerCare = Utils.castView(view, R.id.goto_customer_care_layout, "field 'gotoCustomerCare'", ConstraintLayout.class);
        gotoCustomerCareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.navigateToCustomerCare();
            }
        });
        // These display-only views get no listener. They need no kept View field, and unbind only
        // nulls them on the target.
        target.paymentMethod = Utils.findRequiredViewAsType(source, R.id.tv_payment_text, "field 'paymentMethod'", TextView.class);
        target.paymentIcon = Utils.findRequiredViewAsType(source, R.id.iv_payment_icon, "field 'paymentIcon'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_profile, "field 'progressBar'", ProgressBar.class);
        target.userID = Utils.findRequiredViewAsType(source, R.id.user_id_field, "field 'userID'", TextView.class);
        target.enrollDate = Utils.findRequiredViewAsType(source, R.id.enrall_date_field, "field 'enrollDate'", TextView.class);
        target.fullName = Utils.findRequiredViewAsType(source, R.id.full_name, "field 'fullName'", TextView.class);
        target.subscriptionLevel = Utils.findRequiredViewAsType(source, R.id.user_membership, "field 'subscriptionLevel'", TextView.class);
        target.dtPoints = Utils.findRequiredViewAsType(source, R.id.dt_points, "field 'dtPoints'", TextView.class);
        target.roviaBucks = Utils.findRequiredViewAsType(source, R.id.rovia_bucks, "field 'roviaBucks'", TextView.class);
        target.roviaBucksIcon = Utils.findRequiredViewAsType(source, R.id.rovia_bucks_icon, "field 'roviaBucksIcon'", ImageView.class);
        // profile_avatar and avatar_camera below both forward to changeAvatar, so a tap on either
        // one runs the same target method.
        view = Utils.findRequiredView(source, R.id.profile_avatar, "field 'profileAvatar' and method 'changeAvatar'");
        target.profileAvatar = Utils.castView(view, R.id.profile_avatar, "field 'profileAvatar'", SimpleDraweeView.class);
        profileAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeAvatar();
            }
        });
        // profileBackground has no listener of its own; cover changes go through the cover_camera
        // view bound below, which calls changeCover.
        target.profileBackground = Utils.findRequiredViewAsType(source, R.id.profile_background, "field 'profileBackground'", SimpleDraweeView.class);
        // The logout Button is bound like the layouts: a click calls handleLogout on the target
        // through a debounced listener.
        view = Utils.findRequiredView(source, R.id.logout, "field 'logoutButton' and method 'handleLogout'");
        target.logoutButton = Utils.castView(view, R.id.logout, "field 'logoutButton'", Button.class);
        logoutButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleLogout();
            }
        });
        view = Utils.findRequiredView(source, R.id.avatar_camera, "field 'avatarCamera' and method 'changeAvatar'");
        target.avatarCamera = Utils.castView(view, R.id.avatar_camera, "field 'avatarCamera'", ImageView.class);
        avatarCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeAvatar();
            }
        });
        view = Utils.findRequiredView(source, R.id.cover_camera, "field 'coverCamera' and method 'changeCover'");
        target.coverCamera = Utils.castView(view, R.id.cover_camera, "field 'coverCamera'", ImageView.class);
        coverCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeCover();
            }
        });
        // This is the last lookup. If legal_terms_layout is missing, every earlier field and
        // listener is already in place when the exception is thrown.
        view = Utils.findRequiredView(source, R.id.legal_terms_layout, "field 'legalTermsLayout' and method 'navigateToLegalTerms'");
        target.legalTermsLayout = Utils.castView(view, R.id.legal_terms_layout, "field 'legalTermsLayout'", ConstraintLayout.class);
        legalTermsLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.navigateToLegalTerms();
            }
        });
    }

    @Override
    public void unbind() {
        // Copies the field to a local and clears it before any other work. A repeated unbind
        // therefore throws at the check below, rather than calling setOnClickListener on kept
        // views that are already null.
        ProfileFragmentView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field stops the target from holding views of a released hierarchy. Any code
        // on the target that reads these fields after unbind gets null.
        target.toolbar = null;
        target.dreamgiver = null;
        target.updatePayment = null;
        target.benefits = null;
        target.tripHistory = null;
        target.gotoSettings = null;
        target.gotoCustomerCare = null;
        target.paymentMethod = null;
        target.paymentIcon = null;
        target.progressBar = null;
        target.userID = null;
        target.enrollDate = null;
        target.fullName = null;
        target.subscriptionLevel = null;
        target.dtPoints = null;
        target.roviaBucks = null;
        target.roviaBucksIcon = null;
        target.profileAvatar = null;
        target.profileBackground = null;
        target.logoutButton = null;
        target.avatarCamera = null;
        target.coverCamera = null;
        target.legalTermsLayout = null;

        // Each listener is detached before its kept View is dropped, which removes the view's
        // reference to an anonymous listener that holds the target. The two avatar views are
        // cleared separately even though they share one handler.
        dreamgiverView.setOnClickListener(null);
        dreamgiverView = null;

        updatePaymentView.setOnClickListener(null);
        updatePaymentView = null;

        benefitsView.setOnClickListener(null);
        benefitsView = null;

        tripHistoryView.setOnClickListener(null);
        tripHistoryView = null;

        gotoSettingsView.setOnClickListener(null);
        gotoSettingsView = null;

        gotoCustomerCareView.setOnClickListener(null);
        gotoCustomerCareView = null;

        profileAvatarView.setOnClickListener(null);
        profileAvatarView = null;

        logoutButtonView.setOnClickListener(null);
        logoutButtonView = null;

        avatarCameraView.setOnClickListener(null);
        avatarCameraView = null;

        coverCameraView.setOnClickListener(null);
        coverCameraView = null;

        legalTermsLayoutView.setOnClickListener(null);
        legalTermsLayoutView = null;
    }
}
