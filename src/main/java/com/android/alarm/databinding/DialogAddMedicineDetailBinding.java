/*
 * Binds the dialog_add_medicine_detail layout into its root LinearLayout and eleven required
 * children: three ImageViews, one AppCompatButton and seven TextViews. The inflate overloads
 * create the view tree and hand it to bind, which looks the children up by resource ID one at a
 * time and builds the object only when every lookup succeeds. A failed lookup ends bind with a
 * NullPointerException naming that ID, so no instance ever carries a missing view.
 */
package com.android.alarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.android.alarm.AlarmResources;

import app.work.ViewFinder;

public final class DialogAddMedicineDetailBinding {
    @NonNull private final LinearLayout rootView;

    /**
     * Several fields named btn are typed ImageView or TextView rather than buttons; the casts in
     * bind must match the widget types the layout declares for those IDs.
     */
    @NonNull public final ImageView btnAmountDown;
    @NonNull public final ImageView btnAmountUp;
    @NonNull public final AppCompatButton btnContinue;
    @NonNull public final TextView btnUnitMl;
    @NonNull public final TextView btnUnitTablet;
    /**
     * The four dose fields are separate views looked up one by one, chip_dose_1 through
     * chip_dose_4, with no shared container field.
     */
    @NonNull public final TextView chipDose1;
    @NonNull public final TextView chipDose2;
    @NonNull public final TextView chipDose3;
    @NonNull public final TextView chipDose4;
    @NonNull public final ImageView ivClose;
    @NonNull public final TextView tvDoseAmount;

    @NonNull
    public static DialogAddMedicineDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload: no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public static DialogAddMedicineDetailBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout root itself; parent, when given,
        // only supplies layout params for it.
        View view = inflater.inflate(AlarmResources.layout.dialog_add_medicine_detail, parent, false);
        // With attachToParent true the caller must supply a parent, since addView is called on it
        // unchecked.
        if (attachToParent) {
            parent.addView(view);
        }
        // Freshly inflated roots go through the same checks as views passed straight to bind.
        return bind(view);
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    private DialogAddMedicineDetailBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView btnAmountDown,
            @NonNull ImageView btnAmountUp,
            @NonNull AppCompatButton btnContinue,
            @NonNull TextView btnUnitMl,
            @NonNull TextView btnUnitTablet,
            @NonNull TextView chipDose1,
            @NonNull TextView chipDose2,
            @NonNull TextView chipDose3,
            @NonNull TextView chipDose4,
            @NonNull ImageView ivClose,
            @NonNull TextView tvDoseAmount) {
        // Each argument is stored as is; the constructor is private, so bind's null checks are the
        // only guard on these fields.
        this.rootView = rootView;
        this.btnAmountDown = btnAmountDown;
        this.btnAmountUp = btnAmountUp;
        this.btnContinue = btnContinue;
        this.btnUnitMl = btnUnitMl;
        this.btnUnitTablet = btnUnitTablet;
        this.chipDose1 = chipDose1;
        this.chipDose2 = chipDose2;
        this.chipDose3 = chipDose3;
        this.chipDose4 = chipDose4;
        this.ivClose = ivClose;
        this.tvDoseAmount = tvDoseAmount;
    }

    @NonNull
    public static DialogAddMedicineDetailBinding bind(@NonNull View view) {
        // id is updated before every lookup; on the first null result the nesting unwinds to the
        // throw with id still holding that view's ID.
        int id;
        id = AlarmResources.id.btn_amount_down;
        ImageView btnAmountDown = (ImageView) ViewFinder.findChildViewById(id, view);
        if (btnAmountDown != null) {
            id = AlarmResources.id.btn_amount_up;
            ImageView btnAmountUp = (ImageView) ViewFinder.findChildViewById(id, view);
            if (btnAmountUp != null) {
                id = AlarmResources.id.btn_continue;
                // A view with this ID that is not an AppCompatButton throws ClassCastException at
                // this cast.
                AppCompatButton btnContinue = (AppCompatButton) ViewFinder.findChildViewById(id, view);
                if (btnContinue != null) {
                    id = AlarmResources.id.btn_unit_ml;
                    TextView btnUnitMl = (TextView) ViewFinder.findChildViewById(id, view);
                    if (btnUnitMl != null) {
                        id = AlarmResources.id.btn_unit_tablet;
                        TextView btnUnitTablet = (TextView) ViewFinder.findChildViewById(id, view);
                        if (btnUnitTablet != null) {
                            id = AlarmResources.id.chip_dose_1;
                            TextView chipDose1 = (TextView) ViewFinder.findChildViewById(id, view);
                            if (chipDose1 != null) {
                                id = AlarmResources.id.chip_dose_2;
                                TextView chipDose2 = (TextView) ViewFinder.findChildViewById(id, view);
                                if (chipDose2 != null) {
                                    id = AlarmResources.id.chip_dose_3;
                                    TextView chipDose3 = (TextView) ViewFinder.findChildViewById(id, view);
                                    if (chipDose3 != null) {
                                        id = AlarmResources.id.chip_dose_4;
                                        TextView chipDose4 = (TextView) ViewFinder.findChildViewById(id, view);
                                        // Example: with chip_dose_4 missing, the eight earlier
                                        // lookups pass, this check fails, and the error names
                                        // chip_dose_4; iv_close and tv_dose_amount are never
                                        // searched.
                                        if (chipDose4 != null) {
                                            id = AlarmResources.id.iv_close;
                                            ImageView ivClose = (ImageView) ViewFinder.findChildViewById(id, view);
                                            if (ivClose != null) {
                                                id = AlarmResources.id.tv_dose_amount;
                                                TextView tvDoseAmount = (TextView) ViewFinder.findChildViewById(id, view);
                                                if (tvDoseAmount != null) {
                                                    // Only reached once all eleven lookups are non-null;
                                                    // the root itself is then cast to LinearLayout.
                                                    return new DialogAddMedicineDetailBinding(
                                                            (LinearLayout) view,
                                                            btnAmountDown,
                                                            btnAmountUp,
                                                            btnContinue,
                                                            btnUnitMl,
                                                            btnUnitTablet,
                                                            chipDose1,
                                                            chipDose2,
                                                            chipDose3,
                                                            chipDose4,
                                                            ivClose,
                                                            tvDoseAmount);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The integer ID becomes a readable resource name for the message, for example one ending
        // in id/chip_dose_4 in the case above.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
