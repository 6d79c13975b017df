// Stand-in for OkServer's OkDownload (com.lzy.okserver, not served): the download tasks by tag,
// the default folder and the thread pool they run on.
package com.lzy.okserver;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.Request;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OkDownload {

    private static final OkDownload instance = new OkDownload();

    private final Map<String, DownloadTask> taskMap = new LinkedHashMap<>();
    private final DownloadThreadPool threadPool = new DownloadThreadPool();
    /**
     * This stays null until setFolder is called, while OkDownload itself starts with a download
     * folder on external storage. A task made before then, and not given a folder(), fails with
     * onError when it runs.
     */
    private String folder;

    public static OkDownload getInstance() {
        return instance;
    }

    /** The task of this tag; a new one (not yet saved or started) when there is none. */
    public static DownloadTask request(String tag, Request<File, ?> request) {
        DownloadTask task = instance.taskMap.get(tag);
        if (task == null) {
            // Only the url is taken, so params and headers set on the request are not sent, unlike
            // OkServer, whose task downloads with the request itself.
            task = new DownloadTask(tag, request.getUrl());
            instance.taskMap.put(tag, task);
        }
        return task;
    }

    /** Tasks for saved records; one that was running when the app ended comes back paused. */
    public static List<DownloadTask> restore(List<Progress> progressList) {
        List<DownloadTask> tasks = new ArrayList<>();
        for (Progress progress : progressList) {
            DownloadTask task = instance.taskMap.get(progress.tag);
            if (task == null) {
                if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
                    progress.status = Progress.PAUSE;
                    DownloadManager.getInstance().replace(progress);
                }
                task = new DownloadTask(progress);
                instance.taskMap.put(progress.tag, task);
            }
            tasks.add(task);
        }
        return tasks;
    }

    public OkDownload setFolder(String folder) {
        this.folder = folder;
        new File(folder).mkdirs();
        return this;
    }

    public String getFolder() {
        return folder;
    }

    public DownloadThreadPool getThreadPool() {
        return threadPool;
    }

    public DownloadTask getTask(String tag) {
        return taskMap.get(tag);
    }

    public boolean hasTask(String tag) {
        return taskMap.containsKey(tag);
    }

    public void removeTask(String tag) {
        taskMap.remove(tag);
    }

    /** Runs tasks, higher priority first among those waiting. */
    public static class DownloadThreadPool {

        private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(11, (a, b) -> Integer.compare(priority(b), priority(a))),
                r -> {
                    Thread thread = new Thread(r, "okdownload");
                    thread.setDaemon(true);
                    return thread;
                });

        {
            executor.allowCoreThreadTimeOut(true);
        }

        private static int priority(Runnable r) {
            return r instanceof DownloadTask.Job ? ((DownloadTask.Job) r).priority() : 0;
        }

        public void setCorePoolSize(int size) {
            if (size > executor.getMaximumPoolSize()) {
                executor.setMaximumPoolSize(size);
                executor.setCorePoolSize(size);
            } else {
                executor.setCorePoolSize(size);
                executor.setMaximumPoolSize(size);
            }
        }

        public void execute(Runnable job) {
            executor.execute(job);
        }

        public void remove(Runnable job) {
            executor.remove(job);
        }
    }
}
