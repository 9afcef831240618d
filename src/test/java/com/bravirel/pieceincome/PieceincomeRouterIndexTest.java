package com.bravirel.pieceincome;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.pieceincome.activity.PieceIncomeScreensTest;
import com.bravirel.srouter.api.SimpleRouter;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@RunWith(AppTestRunner.class)
public class PieceincomeRouterIndexTest {

    /** Every /pieceincome/ path that the code opens, and whose screen exists, starts that screen. */
    @Test
    public void routeTableStartsEveryPieceIncomeScreenTheCodeOpens() throws Exception {
        Set<String> paths = new TreeSet<>();
        Pattern literal = Pattern.compile("\"(/pieceincome/\\w+)\"");
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            List<Path> sources = files.filter(f -> f.toString().endsWith(".java") && !f.endsWith("PieceincomeRouterIndex.java")).collect(Collectors.toList());
            for (Path file : sources) {
                Matcher m = literal.matcher(Files.readString(file));
                while (m.find()) {
                    paths.add(m.group(1));
                }
            }
        }
        PieceIncomeScreensTest.login();
        Activity from = AppRun.launch(null);
        Set<String> started = new TreeSet<>();
        for (String path : paths) {
            Intent target = SimpleRouter.getInstance().getIntent(from, path);
            String cls = target.getComponent().getClassName();
            try {
                Class.forName(cls);
            } catch (ClassNotFoundException e) {
                continue;
            }
            SimpleRouter.getInstance().open(from, path, new Intent().putExtra("product_id", "77"));
            assertEquals(path, cls, AppRun.follow().getClass().getName());
            started.add(path);
        }
        assertEquals(10, started.size());
        assertEquals(11, paths.size());
    }
}
