package me.garlazo.android.init.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.garlazo.android.init.Init;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.bravirel.app.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class TaskHandlerTest {

    private static final int TYPE = 7;

    static class NamedTask extends Task {
        final String name;

        NamedTask(String name, int priority) {
            super(0, priority);
            this.name = name;
        }

        void send() {
            call(TYPE);
        }
    }

    static class Handler extends TaskHandler {
        final List<String> done = new ArrayList<>();

        Handler() {
            super(TYPE, DEFAULT_HEALTH_POINT);
        }

        @Override
        protected boolean isOverload(int maxHandlerCount, int taskCount) {
            return false;
        }

        @Override
        protected TaskHandler newInstance() {
            return new Handler();
        }

        @Override
        protected void handleTask(Task task) {
            synchronized (done) {
                done.add(((NamedTask) task).name);
                done.notifyAll();
            }
        }
    }

    @Test
    public void queuedTasksRunByPriority() throws Exception {
        Init.init(RuntimeEnvironment.getApplication());
        Handler handler = new Handler();
        new NamedTask("late", 5).send();
        new NamedTask("first", -1).send();
        new NamedTask("middle", 2).send();
        handler.start();
        synchronized (handler.done) {
            long end = System.currentTimeMillis() + 30000;
            while (handler.done.size() < 3 && System.currentTimeMillis() < end) {
                handler.done.wait(100);
            }
        }
        handler.quit();
        handler.interrupt();
        handler.join(5000);

        assertEquals(Arrays.asList("first", "middle", "late"), handler.done);
        assertNull(Init.getTaskQueue(TYPE));
    }
}
