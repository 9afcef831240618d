package com.bravirel.loans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.srouter.api.SRouterInfo;
import com.bravirel.srouter.api.SimpleRouter;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;

/** Job L32: the loan route table, registered at start. */
@RunWith(AppTestRunner.class)
public class LoanRouterIndexTest {

    @Test
    @SuppressWarnings("unchecked")
    public void l32_everyLoanRouteWithAScreenLeadsToADeclaredActivity() throws Exception {
        Activity main = AppRun.launch(null);
        Field field = SRouterInfo.class.getDeclaredField("routes");
        field.setAccessible(true);
        Map<String, String> routes = (Map<String, String>) field.get(new LoanRouterIndex().getRouterInfo());
        assertEquals(40, routes.size());
        for (Map.Entry<String, String> route : routes.entrySet()) {
            try {
                Class.forName(route.getValue());
            } catch (ClassNotFoundException e) {
                continue;
            }
            Intent intent = SimpleRouter.getInstance().getIntent(main, route.getKey().toUpperCase(Locale.ROOT));
            assertEquals(route.getValue(), intent.getComponent().getClassName());
            assertNotNull(route.getKey(), main.getPackageManager().resolveActivity(intent, 0));
        }
    }
}
