// Stand-in for OkServer's DownloadTask (com.lzy.okserver, not served): one download through
// OkGo's okhttp client into its folder, resumed with a Range request after a pause. Its Progress
// is saved by DownloadManager and handed to the registered listeners on the main thread.
package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask {

    private static final long REFRESH_MS = 300;

    public Progress progress;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    /** Bumped by start, pause and remove: a running job whose id differs stops quietly. */
    private volatile int generation;
    private Job job;
    private volatile Call call;

    public DownloadTask(String tag, String url) {
        progress = new Progress();
        progress.tag = tag;
        progress.url = url;
        progress.folder = OkDownload.getInstance().getFolder();
    }

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask priority(int priority) {
        progress.priority = priority;
        return this;
    }

    public DownloadTask extra2(Serializable extra2) {
        progress.extra2 = extra2;
        return this;
    }

    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    /** A listener with the tag of an earlier one replaces it. */
    public DownloadTask register(DownloadListener listener) {
        synchronized (listeners) {
            listeners.put(listener.tag, listener);
        }
        return this;
    }

    /**
     * This method saves the record itself, while OkServer's start throws IllegalStateException
     * unless save() ran first. A finished task whose file is gone downloads again from zero here,
     * where OkServer reports onError and leaves it to restart().
     */
    public void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) return;
        if (progress.status == Progress.FINISH) {
            File file = progress.filePath == null ? null : new File(progress.filePath);
            if (file != null && file.exists()) {
                post(l -> l.onFinish(file, progress));
                return;
            }
            progress.currentSize = 0;
            progress.totalSize = -1;
        }
        progress.status = Progress.WAITING;
        progress.exception = null;
        save();
        job = new Job();
        post(l -> l.onStart(progress));
        OkDownload.getInstance().getThreadPool().execute(job);
    }

    public void pause() {
        if (progress.status != Progress.WAITING && progress.status != Progress.LOADING) return;
        stop();
        progress.status = Progress.PAUSE;
        save();
        post(l -> l.onProgress(progress));
    }

    /** Starts again from the first byte. */
    public void restart() {
        stop();
        deleteFile();
        progress.status = Progress.NONE;
        progress.currentSize = 0;
        progress.totalSize = -1;
        start();
    }

    public void remove(boolean deleteFile) {
        stop();
        if (deleteFile) deleteFile();
        DownloadManager.getInstance().delete(progress.tag);
        OkDownload.getInstance().removeTask(progress.tag);
        post(l -> l.onRemove(progress));
        OkGo.getInstance().getHandler().post(() -> {
            synchronized (listeners) {
                listeners.clear();
            }
        });
    }

    private void stop() {
        generation++;
        if (job != null) OkDownload.getInstance().getThreadPool().remove(job);
        Call running = call;
        if (running != null) running.cancel();
    }

    private void deleteFile() {
        if (progress.filePath != null) new File(progress.filePath).delete();
    }

    private interface Notice {
        void tell(DownloadListener listener);
    }

    /** Tells the listeners registered when the notice is delivered, as the library does. */
    private void post(Notice notice) {
        OkGo.getInstance().getHandler().post(() -> {
            List<DownloadListener> list;
            synchronized (listeners) {
                list = new ArrayList<>(listeners.values());
            }
            for (DownloadListener listener : list) notice.tell(listener);
        });
    }

    public final class Job implements Runnable {
        private final int id = ++generation;

        public int priority() {
            return progress.priority;
        }

        @Override
        public void run() {
            download(id);
        }
    }

    private void download(int id) {
        if (id != generation) return;
        progress.status = Progress.LOADING;
        Response response = null;
        try {
            if (progress.url == null) throw new IOException("no download url");
            HttpUrl url = HttpUrl.get(progress.url);
            File folder = new File(progress.folder);
            folder.mkdirs();
            // The name comes only from the url's last path segment, or from the tag when that is
            // empty, while OkServer looks at the Content-Disposition header first.
            if (progress.fileName == null) {
                List<String> segments = url.pathSegments();
                String last = segments.get(segments.size() - 1);
                progress.fileName = last.isEmpty() ? progress.tag : last;
            }
            File file = new File(folder, progress.fileName);
            progress.filePath = file.getAbsolutePath();
            // The download resumes from the file's length when currentSize is above zero and the
            // file exists, and from byte 0 otherwise. OkServer resumes from currentSize and
            // reports an error when that file is gone.
            long start = progress.currentSize > 0 && file.exists() ? file.length() : 0;
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
            if (start > 0) builder.header("Range", "bytes=" + start + "-");
            Call running = OkGo.getInstance().getClient().newCall(builder.build());
            call = running;
            if (id != generation) return;
            response = running.execute();
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + response.message());
            if (response.code() != 206) start = 0;
            ResponseBody body = response.body();
            long length = body.contentLength();
            progress.currentSize = start;
            progress.totalSize = length < 0 ? -1 : start + length;
            long last = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, start > 0)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (id != generation) return;
                    out.write(buffer, 0, n);
                    progress.currentSize += n;
                    long now = System.currentTimeMillis();
                    if (now - last >= REFRESH_MS) {
                        last = now;
                        save();
                        post(l -> l.onProgress(progress));
                    }
                }
            }
            if (id != generation) return;
            if (progress.totalSize < 0) progress.totalSize = progress.currentSize;
            progress.status = Progress.FINISH;
            save();
            post(l -> {
                l.onProgress(progress);
                l.onFinish(file, progress);
            });
        } catch (Exception e) {
            if (id != generation) return;
            progress.status = Progress.ERROR;
            progress.exception = e;
            save();
            post(l -> l.onError(progress));
        } finally {
            if (response != null) response.close();
        }
    }
}
