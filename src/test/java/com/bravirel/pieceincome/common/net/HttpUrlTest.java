package com.bravirel.pieceincome.common.net;

import static org.junit.Assert.assertTrue;

import com.bravirel.android.lib.BuildConfig;
import com.bravirel.app.AppTestRunner;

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
public class HttpUrlTest {

    /** P8: each endpoint of the table that the module's code calls is one that the stand-in server answers. */
    @Test
    public void p8_everyEndpointTheCallersUseIsAnswered() throws Exception {
        Set<String> names = new TreeSet<>();
        Pattern use = Pattern.compile("\\bHttpUrl\\.(\\w+)");
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            List<Path> sources = files.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList());
            for (Path file : sources) {
                String source = Files.readString(file);
                if (source.contains("import com.bravirel.pieceincome.common.net.HttpUrl;")) {
                    Matcher m = use.matcher(source);
                    while (m.find()) {
                        names.add(m.group(1));
                    }
                }
            }
        }
        assertTrue(names.toString(), names.size() >= 18);
        for (String name : names) {
            String url = (String) HttpUrl.class.getField(name).get(null);
            assertTrue(name + " " + url, url.startsWith("https://app.example/") && BuildConfig.mockUrlMap.containsKey(url));
        }
    }
}
