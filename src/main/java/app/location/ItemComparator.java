/*
 * Sorts many unrelated record and view types with one Comparator class. The kind fixed at
 * construction picks a case in compare, which casts both arguments to that case's type and orders
 * them by one field or a short chain of fields. Most cases pass the two keys to ResultKt.o, and
 * the rest subtract ints or apply explicit tie-break rules. Objects of a type other than the one
 * the kind expects fail with ClassCastException. Because kind is final, one instance always
 * applies one ordering.
 */
package app.location;

import app.pipeline.ResultKt;

import view.GoalSelectionListener;
import app.view.ViewCompat;

import android.view.View;

import androidx.lifecycle.a0_2;
import androidx.recyclerview.widget.B_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.q_2;
import androidx.viewpager.widget.e_2;

import ad.bridge.DispatchHub;
import ad.bridge.StringUtils;

import app.wallet.WalletRecord;

import com.android.feedback.model.FeedbackReply;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.ActivityTransition;
import com.hs.steps.model.RedeemOption;
import com.hs.steps.model.ServerTask;
import com.hs.steps.utils.BeneficiaryStorage$TransferRecord;
import com.dallavik.family.api.FamilyMember;

import parse.AvatarIndexParser;

import java.util.Comparator;
import java.util.WeakHashMap;

import text.TextItem;

import ranking.OrderedEntry;

import ads.AdLoadResult;

public final class ItemComparator implements Comparator {

    // Selects which ordering this comparator applies.
    public final int kind;

    public ItemComparator(int i) {
        this.kind = i;
    }

    /**
     * Kinds 4 and 5, 8 and 9, and 10 and 11 run identical code. Kinds above 23 and negative kinds
     * fall to the AdLoadResult default.
     */
    @Override
    public final int compare(Object t, Object t2) {
        int i = this.kind;
        int i2 = -1;
        switch (i) {
            case 0:
                ActivityTransition transition = (ActivityTransition) t;
                ActivityTransition transition2 = (ActivityTransition) t2;
                // Both checks throw before any field is read if either transition is null.
                Preconditions.checkNotNull(transition);
                Preconditions.checkNotNull(transition2);
                // Orders by field a ascending, then by b, and equal a and b return 0. For example,
                // a=1,b=5 against a=1,b=3 reaches the final return 1.
                if (transition.a != transition2.a) {
                    if (transition.a < transition2.a) {
                        return i2;
                    }
                } else {
                    if (transition.b == transition2.b) {
                        return 0;
                    }
                    if (transition.b < transition2.b) {
                        return i2;
                    }
                }
                return 1;
            case 1:
                WeakHashMap weakHashMap = ViewCompat.a;
                float g = GoalSelectionListener.getZ((View) t);
                float g2 = GoalSelectionListener.getZ((View) t2);
                // Higher Z sorts first: 4 against 2 gives -1 and 2 against 4 gives 1. Equal values
                // or any NaN give 0, because both comparisons are then false.
                if (!(g > g2)) {
                    i2 = g < g2 ? 1 : 0;
                }
                return i2;
            case 2:
                return ResultKt.o(((RedeemOption) t).getAmount(), ((RedeemOption) t2).getAmount());
            case 3:
                // An amount that toIntOrNull cannot read becomes Integer.MAX_VALUE, so both sides
                // always reach ResultKt.o as ints.
                Integer intOrNull = AvatarIndexParser.toIntOrNull(((BeneficiaryStorage$TransferRecord) t).getAmount());
                if (intOrNull != null) {
                    i2 = intOrNull.intValue();
                } else {
                    i2 = Integer.MAX_VALUE;
                }
                Integer intOrNull2 = AvatarIndexParser.toIntOrNull(((BeneficiaryStorage$TransferRecord) t2).getAmount());
                return ResultKt.o(i2, intOrNull2 != null ? intOrNull2.intValue() : Integer.MAX_VALUE);
            case 4:
                return ResultKt.o(((ServerTask) t).getFinishCondition(), ((ServerTask) t2).getFinishCondition());
            case 5:
                return ResultKt.o(((ServerTask) t).getFinishCondition(), ((ServerTask) t2).getFinishCondition());
            case 6:
                return ResultKt.o(((ServerTask) t).getSort(), ((ServerTask) t2).getSort());
            case 7:
                // Ascending by the first element of each int array; an empty array throws
                // ArrayIndexOutOfBoundsException.
                return (((int[]) t)[0] - ((int[]) t2)[0]);
            case 8:
                return ResultKt.o(((RedeemOption) t).getAmount(), ((RedeemOption) t2).getAmount());
            case 9:
                return ResultKt.o(((RedeemOption) t).getAmount(), ((RedeemOption) t2).getAmount());
            case 10:
                return ResultKt.o(((BeneficiaryStorage$TransferRecord) t).getTimestamp(), ((BeneficiaryStorage$TransferRecord) t2).getTimestamp());
            case 11:
                return ResultKt.o(((BeneficiaryStorage$TransferRecord) t).getTimestamp(), ((BeneficiaryStorage$TransferRecord) t2).getTimestamp());
            case 12:
                // The arguments are swapped relative to the other cases, which reverses whatever
                // order ResultKt.o gives for isOwner.
                return ResultKt.o(((FamilyMember) t2).isOwner(), ((FamilyMember) t).isOwner());
            case 13:
                return ((View) t).getTop() - ((View) t2).getTop();
            case 14:
                return ResultKt.o(((FeedbackReply) t).getRepliedAt(), ((FeedbackReply) t2).getRepliedAt());
            case 15:
                return ((q_2) t).a - ((q_2) t2).a;
            case 16:
                B_2 first = (B_2) t;
                B_2 second = (B_2) t2;
                RecyclerView recyclerView = first.d;
                // Items whose d is non-null come before those whose d is null. Only when both
                // match does the a flag decide, with true first.
                if ((recyclerView == null) != (second.d == null)) {
                    if (recyclerView != null) {
                        return i2;
                    }
                } else {
                    boolean z = first.a;
                    if (z == second.a) {
                        // With equal a flags, larger b comes first, then smaller c. For example, b
                        // of 3 against 5 gives 2, so the second item leads.
                        i2 = second.b - first.b;
                        if (i2 != 0) {
                            return i2;
                        }
                        i2 = first.c - second.c;
                        if (i2 != 0) {
                            return i2;
                        }
                        return 0;
                    }
                    if (z) {
                        return i2;
                    }
                }
                return 1;
            case 17:
                e_2 page = (e_2) t;
                e_2 page2 = (e_2) t2;
                return page.b - page2.b;
            case 18:
                return ((DispatchHub) t).getPriority() - ((DispatchHub) t2).getPriority();
            case 19:
                return StringUtils.D((String) t, (String) t2);
            case 20:
                return ResultKt.o(((TextItem) t).sortKey, ((TextItem) t2).sortKey);
            case 21:
                // Passing t2 first reverses the order ResultKt.o gives for timestamp.
                return ResultKt.o(((WalletRecord) t2).timestamp, ((WalletRecord) t).timestamp);
            case 22:
                // This kind never returns. A null t throws the value a0_2.i builds from t2, and
                // anything else throws ClassCastException.
                if (t == null) {
                    throw a0_2.i(t2);
                }
                throw new ClassCastException();
            case 23:
                OrderedEntry entry = (OrderedEntry) t;
                OrderedEntry entry2 = (OrderedEntry) t2;
                return entry.order - entry2.order;
            default:
                return ResultKt.o(((AdLoadResult) t).priority, ((AdLoadResult) t2).priority);
        }
    }
}
