package com.bravirel.srouter.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.bravirel.app.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class SimpleRouterTest {

    @Test
    public void indexesRegisteredByNameOpenPathsAsCallersSpellThem() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleRouter.getInstance().init(false, "com.bravirel.loans.LoanRouterIndex",
                "com.bravirel.pieceincome.PieceincomeRouterIndex",
                "com.bravirel.app.credit_fund_insure.CreditFundInsureRouterIndex",
                "com.bravirel.app.Rong360RouterIndex");

        SimpleRouter.getInstance().open(activity, "/loan/LoanProduct");
        assertEquals("com.bravirel.loans.activity.LoanProductActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        SimpleRouter.getInstance().open(activity, "/Credit/XSG_Index", new Intent().putExtra("apply_from", "x"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.bravirel.app.credit_fund_insure.xsgaccount.activity.XSG_IndexActivity",
                started.getComponent().getClassName());
        assertEquals("x", started.getStringExtra("apply_from"));
    }

    @Test
    public void missingIndexIsSkippedAndUnknownPathOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleRouter.getInstance().init(true, "com.bravirel.NoSuchRouterIndex", "com.bravirel.app.Rong360RouterIndex");

        SimpleRouter.getInstance().open(activity, "/creditcard/carddespage", new Intent());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
