// Stand-in for the server API: runs tasks one tick at a time.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();
    private long tick;

    public void runTask(Object plugin, Runnable task) {
        runTaskTimer(plugin, t -> {
            t.cancel();
            task.run();
        }, 0, 0);
    }

    // A delay of 0 means the next tick.
    public void runTaskTimer(Object plugin, Consumer<? super BukkitTask> task, long delay, long period) {
        tasks.add(new BukkitTask(task, tick + Math.max(1, delay), Math.max(1, period)));
    }

    public void tick() {
        tick++;
        for (BukkitTask task : List.copyOf(tasks)) {
            if (!task.cancelled && task.next <= tick) {
                task.next += task.period;
                task.run.accept(task);
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }
}
