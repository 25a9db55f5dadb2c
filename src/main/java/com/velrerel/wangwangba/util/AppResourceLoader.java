/*
 * Keeps downloadable background images for the app, welcome and order-window screens in a private
 * "resource" folder, and picks one to show. The singleton must get init() first; most public calls
 * run checkInit() and throw without it. prepare() rebuilds the shared ResourceInfo from the .cfg
 * files on disk. checkUpdate() posts the stored version to the server and parses the JSON reply
 * into that same ResourceInfo. update() downloads every listed item and writes "<version>.cfg".
 * The load*Background methods show the first item whose time window contains now, or a default
 * drawable, and listener results arrive on the main thread.
 */
package com.velrerel.wangwangba.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.JsonReader;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Loader负责加载资源
 */
public class AppResourceLoader {
    private final String RESOURCE_DIR;

    /**
     * The what-code the network callback sends to CallbackHandler; arg1 is 1 when an update is
     * needed and 0 otherwise, including on network or HTTP failure.
     */
    private static final int MSG_EVENT_CHECK = 1;

    /**
     * Created lazily by getInstance and shared by all callers afterwards.
     */
    private static AppResourceLoader sInstance = null;

    private Context mContext = null;
    private CheckResultCallback mCheckResultCallback = null;
    private OnUpdateResourceListener mOnLoadResourceListener = null;
    private OnPrepareListener mOnPrepareListener = null;

    /**
     * Set by init(); while it is null, checkInit() throws.
     */
    private Options mOptions = null;
    private CallbackHandler mHandler = null;
    private ResourceInfoFactory mResFactory = null;

    /**
     * Shared in-memory state: PrepareTask clears and refills its lists, checkUpdate passes it to
     * the parser and stores the result, UpdateTask reads it, and loadInner picks images from it.
     */
    private ResourceInfo mResourceInfo = null;

    /**
     * The version starts from "res.version" in the "config" preferences, which UpdateTask writes
     * only when every download succeeded, so a first run has a null version and checkUpdate sends
     * an empty string.
     */
    private AppResourceLoader(Context context) {
        mContext = context;
        mHandler = new CallbackHandler(this);
        mResFactory = new ResourceInfoFactory();
        mResourceInfo = new ResourceInfo();
        SharedPreferences sp = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        mResourceInfo.version = sp.getString("res.version", null);
        RESOURCE_DIR = context.getFileStreamPath("resource").getAbsolutePath();
        checkResRoot(RESOURCE_DIR);
    }

    /**
     * Only the context of the first call is kept; later calls return the existing instance and
     * ignore their argument.
     */
    public static AppResourceLoader getInstance(Context context) {
        if (sInstance == null)
            sInstance = new AppResourceLoader(context);

        return sInstance;
    }

    /**
     * Creates the directory and any missing parents; an existing directory is left as it is.
     */
    private void checkResRoot(String rootPath) {
        File dir = new File(rootPath);
        if (!dir.exists())
            dir.mkdirs();
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved before the prefix test.
     * A separator is appended to the base so a sibling such as "/x/resource2/a" does not match
     * root "/x/resource". Example: root "/x/resource" and name "../a" give "/x/a", which fails the
     * "/x/resource/" prefix, so the method returns false. The root itself also returns false.
     */
    private static boolean isInsideDir(String root, File file) throws IOException {
        String base = new File(root).getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    public void setCheckResultCallback(CheckResultCallback callback) {
        mCheckResultCallback = callback;
    }

    /**
     * Reached only through CallbackHandler, so the callback runs on the main thread.
     */
    private void performCheckResultCallback(boolean needUpdate) {
        if (mCheckResultCallback != null)
            mCheckResultCallback.onCheckResult(needUpdate);
    }

    public void setOnUpdateResourceListener(OnUpdateResourceListener listener) {
        mOnLoadResourceListener = listener;
    }

    public void setOnPrepareListener(OnPrepareListener listener) {
        mOnPrepareListener = listener;
    }

    /**
     * 初始化Loader
     */
    public void init(Options options) {
        // Stores the options that checkInit() tests and that supply the default drawables and the
        // server host and port.
        mOptions = options;
    }

    private void checkInit() {
        if (mOptions == null)
            throw new RuntimeException("需要先调用init()方法初始化ResourceLoader参数");
    }

    /**
     * Runs PrepareTask on a background thread and then calls onPrepared on the main thread; call
     * it before the load methods so that the lists reflect what is on disk.
     */
    public void prepare() {
        checkInit();
        PrepareArgument arg = new PrepareArgument(RESOURCE_DIR, mResourceInfo, mOnPrepareListener);
        PrepareTask task = new PrepareTask(arg);
        task.execute();
    }

    /**
     * 检查资源更新
     */
    public void checkUpdate() {
        checkInit();
        OkHttpClient httpClient = new OkHttpClient();
        // The form body carries flavor, the device id under "stb", and the stored version, or an
        // empty string when there is none.
        FormEncodingBuilder postBodyBuilder = new FormEncodingBuilder()
                .add("flavor", Product.flavor)
                .add("stb", Util.getDeviceId(mContext));
        String version = mResourceInfo.version;
        if (version == null) version = "";
        postBodyBuilder.add("version", version);
        // The base is built from the options' host and port, passed through Config.host, and
        // followed by the check path and Product.appId.
        Request.Builder requestBuilder =
                new Request.Builder().url(Config.host("http://" + mOptions.host + ":" + mOptions.port)
                        + "/api/common/product/resversion/check" + "/" + Product.appId)
                        .post(postBodyBuilder.build());
        Request request = requestBuilder.build();
        // enqueue runs the callbacks on an OkHttp worker thread, so results go through mHandler to
        // reach the main thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A network failure is reported as "no update needed".
                e.printStackTrace();
                Message msg = mHandler.obtainMessage(MSG_EVENT_CHECK);
                msg.arg1 = 0;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    // The current info is passed in, so fields missing from the reply keep their
                    // old values and parsed items are appended to the existing lists.
                    mResourceInfo = mResFactory.parse(mResourceInfo, body.charStream());
                    Message msg = mHandler.obtainMessage(MSG_EVENT_CHECK);
                    // Update is reported as needed only when the reply's data object set
                    // needUpdate to true.
                    msg.arg1 = mResourceInfo.needUpdate ? 1 : 0;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage(MSG_EVENT_CHECK);
                    msg.arg1 = 0;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * With resource info present, UpdateTask downloads the items; otherwise the listener's
     * onUpdateFinish is called right away, with no onUpdateStart before it.
     */
    public void update() {
        checkInit();

        if (mResourceInfo != null) {
            UpdateArgument arg = new UpdateArgument(mContext, mResourceInfo, RESOURCE_DIR, mHandler, mOnLoadResourceListener);
            UpdateTask task = new UpdateTask(arg);
            task.execute();
        } else {
            if (mOnLoadResourceListener != null)
                mOnLoadResourceListener.onUpdateFinish();
        }
    }

    /**
     * Picks the first item, in list order, whose window beginTime ≤ now ≤ endTime holds, with both
     * ends inclusive. Example: begin 100 and end 200 with now 200 selects the item, while now 201
     * skips it. The chosen item is loaded from RESOURCE_DIR/name as a file URI. A null list, an
     * empty list or no match falls back to defResId.
     */
    private void loadInner(List<ResourceItem> items, int defResId, ImageView container) {
        checkInit();
        ResourceItem item = null;
        if (items != null) {
            int size = items.size();
            Log.d("wwb", "@@@ loadinner items " + size);
            long now = System.currentTimeMillis();
            for (int i = 0; i < size; i++) {
                ResourceItem candidate = items.get(i);
                Log.d("wwb", "@@@ loadinner item " + candidate.name);
                if (candidate.endTime >= now && candidate.beginTime <= now) {
                    item = candidate;
                    break;
                }
            }
        }

        if (item != null) {
            Picasso.with(mContext).load(Uri.parse("file://" + RESOURCE_DIR + "/" + item.name)).into(container);
        } else
            Picasso.with(mContext).load(defResId).into(container);
    }

    /**
     * Uses the app-background list and the default from Options; the welcome and order-window
     * methods below do the same with their own list and default.
     */
    public void loadAppBackground(ImageView container) {
        List<ResourceItem> items = mResourceInfo != null ? mResourceInfo.appBackgrounds : null;
        loadInner(items, mOptions.defAppBackgroundResId, container);
    }

    public void loadWelcomeBackground(ImageView container) {
        List<ResourceItem> items = mResourceInfo != null ? mResourceInfo.welcomeBackgrounds : null;
        loadInner(items, mOptions.defWelcomeBackgroundResId, container);
    }

    public void loadOrderWindowBackground(ImageView container) {
        List<ResourceItem> items = mResourceInfo != null ? mResourceInfo.orderWindowBackgrounds : null;
        loadInner(items, mOptions.defOrderWindowBackgroundResId, container);
    }

    public interface CheckResultCallback {
        void onCheckResult(boolean needUpdate);
    }

    /**
     * onUpdateStart fires before downloading and onUpdatingCompletion fires once per downloaded
     * URL. onUpdateFinish fires when the task ends, whether the downloads succeeded or not.
     */
    public interface OnUpdateResourceListener {
        void onUpdateStart();

        void onUpdatingCompletion(String url);

        void onUpdateFinish();
    }

    public interface OnPrepareListener {
        void onPrepared();
    }

    /**
     * Immutable set of values copied from OptionsBuilder.
     */
    public static class Options {
        public final int defAppBackgroundResId;
        public final int defWelcomeBackgroundResId;
        public final int defOrderWindowBackgroundResId;
        public final String host;
        public final int port;

        Options(OptionsBuilder builder) {
            defAppBackgroundResId = builder.defAppBackgroundResId;
            defWelcomeBackgroundResId = builder.defWelcomeBackgroundResId;
            defOrderWindowBackgroundResId = builder.defOrderWindowBackgroundResId;
            host = builder.host;
            port = builder.port;
        }
    }

    /**
     * The host and port have defaults; a resource id stays 0 unless its setter is called.
     */
    public static class OptionsBuilder {
        int defAppBackgroundResId;
        int defWelcomeBackgroundResId;
        int defOrderWindowBackgroundResId;
        String host = "203.0.113.10";
        int port = 8062;

        public OptionsBuilder defAppBackgroundResId(int id) {
            defAppBackgroundResId = id;
            return this;
        }

        public OptionsBuilder defWelcomeBackgroundResId(int id) {
            defWelcomeBackgroundResId = id;
            return this;
        }

        public OptionsBuilder defOrderWindowBackgroundResId(int id) {
            defOrderWindowBackgroundResId = id;
            return this;
        }

        public OptionsBuilder host(String host) {
            this.host = host;
            return this;
        }

        public OptionsBuilder port(int port) {
            this.port = port;
            return this;
        }

        public Options build() {
            return new Options(this);
        }
    }

    /**
     * Bound to the main looper, so messages are handled on the UI thread whatever thread sent
     * them. It holds the loader weakly, so messages that arrive after the loader has been
     * collected are dropped.
     */
    private static class CallbackHandler extends Handler {
        private WeakReference<AppResourceLoader> mLoaderRef = null;

        CallbackHandler(AppResourceLoader loader) {
            super(Looper.getMainLooper());
            mLoaderRef = new WeakReference<>(loader);
        }

        @Override
        public void handleMessage(Message msg) {
            AppResourceLoader loader = mLoaderRef.get();
            if (loader != null) {
                switch (msg.what) {
                    case MSG_EVENT_CHECK:
                        loader.performCheckResultCallback(msg.arg1 == 1);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private static class ResourceInfoFactory {
        /**
         * Reads an array of objects and adds one item per object, even an incomplete one: keys it
         * does not know are skipped, and missing fields stay null or 0. Example:
         * {"name":"a.jpg","beginTime":1,"x":5} becomes item("a.jpg", 1, 0, null).
         */
        private void parseItems(JsonReader reader, List<ResourceItem> items) throws IOException {
            reader.beginArray();
            while (reader.hasNext()) {
                reader.beginObject();
                String name = null;
                String url = null;
                long beginTime = 0;
                long endTime = 0;
                while (reader.hasNext()) {
                    String key = reader.nextName();
                    if (key.equals("url")) {
                        url = reader.nextString();
                    } else if (key.equals("beginTime")) {
                        beginTime = reader.nextLong();
                    } else if (key.equals("endTime")) {
                        endTime = reader.nextLong();
                    } else if (key.equals("name")) {
                        name = reader.nextString();
                    } else
                        reader.skipValue();
                }
                Log.d("wwb", "@@@ add item " + name + ", " + url);
                items.add(new ResourceItem(name, beginTime, endTime, url));
                reader.endObject();
            }
            reader.endArray();
        }

        /**
         * Expects a top-level object and reads only its "data" member; inside that it takes
         * needUpdate, version and the three item arrays and skips every other key. A new
         * ResourceInfo is made only when null is passed in.
         */
        ResourceInfo parse(ResourceInfo resourceInfo, Reader reader) throws IOException {
            if (resourceInfo == null)
                resourceInfo = new ResourceInfo();
            JsonReader jReader = new JsonReader(reader);
            jReader.beginObject();
            while (jReader.hasNext()) {
                String name = jReader.nextName();
                Log.d("wwb", "@@@ parse " + name);
                if (name.equals("data")) {
                    jReader.beginObject();
                    while (jReader.hasNext()) {
                        String dataName = jReader.nextName();
                        Log.d("wwb", "@@@ " + name + " " + dataName);
                        if (dataName.equals("needUpdate")) {
                            resourceInfo.needUpdate = jReader.nextBoolean();
                            Log.d("wwb", "@@@ need update " + resourceInfo.needUpdate);
                        } else if (dataName.equals("version")) {
                            resourceInfo.version = jReader.nextString();
                        } else if (dataName.equals("appBackgrounds")) {
                            parseItems(jReader, resourceInfo.appBackgrounds);
                        } else if (dataName.equals("welcomeBackgrounds")) {
                            parseItems(jReader, resourceInfo.welcomeBackgrounds);
                        } else if (dataName.equals("orderWindowBackgrounds")) {
                            parseItems(jReader, resourceInfo.orderWindowBackgrounds);
                        } else
                            jReader.skipValue();
                    }
                    jReader.endObject();
                } else
                    jReader.skipValue();
            }
            jReader.endObject();

            return resourceInfo;
        }
    }

    /**
     * needUpdate comes only from a server reply; version is persisted both in the preferences and
     * in the name and content of the .cfg file.
     */
    private static class ResourceInfo {
        boolean needUpdate;
        String version;
        List<ResourceItem> appBackgrounds;
        List<ResourceItem> welcomeBackgrounds;
        List<ResourceItem> orderWindowBackgrounds;

        ResourceInfo() {
            needUpdate = false;
            version = null;
            appBackgrounds = new ArrayList<>();
            welcomeBackgrounds = new ArrayList<>();
            orderWindowBackgrounds = new ArrayList<>();
        }

        /**
         * Clears only the item lists; version and needUpdate keep their values, so a prepare does
         * not change what checkUpdate sends.
         */
        void reset() {
            appBackgrounds.clear();
            welcomeBackgrounds.clear();
            orderWindowBackgrounds.clear();
        }

        /**
         * Writes the version and the three arrays under the same keys that
         * PrepareTask.appendResItem reads back; needUpdate is not written. On a JSONException the
         * error is printed and the object, possibly partial, is still returned.
         */
        JSONObject toJson() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("version", version);
                appendArray(obj, "appBackgrounds", appBackgrounds);
                appendArray(obj, "welcomeBackgrounds", welcomeBackgrounds);
                appendArray(obj, "orderWindowBackgrounds", orderWindowBackgrounds);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj;
        }

        /**
         * A null or empty list still produces an empty array under the key.
         */
        private void appendArray(JSONObject obj, String name, List<ResourceItem> items) throws JSONException {
            JSONArray array = new JSONArray();
            if (items != null && !items.isEmpty()) {
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    JSONObject innerObj = new JSONObject();
                    ResourceItem item = items.get(i);
                    array.put(item.toJson(innerObj));
                }
            }

            obj.put(name, array);
        }
    }

    private static class ResourceItem {
        final String name;
        final long beginTime;
        final long endTime;
        final String url;

        ResourceItem(String name, long beginTime, long endTime, String url) {
            this.name = name;
            this.beginTime = beginTime;
            this.endTime = endTime;
            this.url = url;
        }

        /**
         * Fills the object it is given, or a new one when it gets null, and returns it so that
         * calls can be chained.
         */
        JSONObject toJson(JSONObject obj) throws JSONException {
            if (obj == null)
                obj = new JSONObject();
            obj.put("name", name)
                    .put("url", url)
                    .put("beginTime", beginTime)
                    .put("endTime", endTime);
            return obj;
        }
    }

    /**
     * Holds the listener weakly so the running task does not keep it alive; the handler is the
     * loader's main-looper CallbackHandler, used to post each per-file completion.
     */
    private static class UpdateArgument {
        final Context mContext;
        private final String mRoot;
        private ResourceInfo mResourceInfo = null;
        private final WeakReference<OnUpdateResourceListener> mListenerRef;
        final Handler mHandler;

        UpdateArgument(Context context, ResourceInfo resourceInfo, String root, Handler handler, OnUpdateResourceListener listener) {
            mContext = context;
            mResourceInfo = resourceInfo;
            mRoot = root;
            mHandler = handler;
            mListenerRef = new WeakReference<>(listener);
        }
    }

    /**
     * The ResourceInfo is the loader's shared instance, and the task changes it in place.
     */
    private static class PrepareArgument {
        private final String mResRoot;
        private final ResourceInfo mResourceInfo;
        private final WeakReference<OnPrepareListener> mListenerRef;

        PrepareArgument(String root, ResourceInfo resourceInfo, OnPrepareListener listener) {
            mResRoot = root;
            mResourceInfo = resourceInfo;
            mListenerRef = new WeakReference<>(listener);
        }
    }

    private static class PrepareTask extends AsyncTask<Void, Void, Void> {
        private PrepareArgument mArguments = null;

        PrepareTask(PrepareArgument arguments) {
            mArguments = arguments;
        }

        @Override
        protected Void doInBackground(Void... args) {
            String resRoot = mArguments.mResRoot;
            File dir = new File(resRoot);
            Log.d("wwb", "@@@ preload dir " + resRoot + ", isdir " + dir.isDirectory());
            if (dir.isDirectory()) {
                ResourceInfo ri = mArguments.mResourceInfo;
                ri.reset();
                File[] files = dir.listFiles();
                Log.d("wwb", "@@@ preload dir " + resRoot + ", children " + files.length);
                for (File file : files) {
                    Log.d("wwb", "@@@ preload file " + file.getAbsolutePath());
                    if (file.getName().endsWith(".cfg")) {
                        Log.d("wwb", "@@@ preload from " + file.getName());
                        try {
                            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
                            String content;
                            StringBuilder sb = new StringBuilder();
                            while ((content = br.readLine()) != null)
                                sb.append(content);
                            br.close();
                            JSONObject cfgObj = (JSONObject) new JSONTokener(sb.toString()).nextValue();
                            boolean valid = false;
                            if (appendResItem(cfgObj, ri.appBackgrounds, "appBackgrounds"))
                                valid = true;
                            if (appendResItem(cfgObj, ri.welcomeBackgrounds, "welcomeBackgrounds"))
                                valid = true;
                            if (appendResItem(cfgObj, ri.orderWindowBackgrounds, "orderWindowBackgrounds"))
                                valid = true;
                            if (!valid)
                                file.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Keeps an entry only if its endTime lies strictly after now; beginTime is not checked, so
         * items that start later are kept too. Example: with now 4000, endTime 5000 is added,
         * while endTime 3000 deletes root/name instead. Returns true if at least one entry was
         * added for this key.
         */
        private boolean appendResItem(JSONObject cfgObj, List<ResourceItem> items, String key) {
            boolean valid = false;
            if (cfgObj.has(key)) {
                try {
                    JSONArray array = cfgObj.getJSONArray(key);
                    int size = array.length();
                    String name = null;
                    long beginTime = 0;
                    long endTime = 0;
                    String url = null;
                    for (int i = 0; i < size; i++) {
                        JSONObject item = array.getJSONObject(i);
                        if (item.has("name"))
                            name = item.getString("name");
                        if (item.has("beginTime"))
                            beginTime = item.getLong("beginTime");
                        if (item.has("endTime"))
                            endTime = item.getLong("endTime");
                        if (item.has("url"))
                            url = item.getString("url");

                        long now = System.currentTimeMillis();
                        Log.d("wwb", "@@@ try append item " + name + " now " + now + ", end " + endTime);
                        if (endTime > now) {
                            Log.d("wwb", "@@@ append item " + name);
                            items.add(new ResourceItem(name, beginTime, endTime, url));
                            if (!valid) valid = true;
                        } else {
                            Log.d("wwb", "@@@ append item " + name + " expired delete it");
                            File file = new File(mArguments.mResRoot + File.separator + name);
                            try {
                                // The isInsideDir test keeps the delete inside the root even when
                                // name holds ".." segments.
                                if (file.exists() && isInsideDir(mArguments.mResRoot, file)) file.delete();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return valid;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (mArguments != null) {
                OnPrepareListener listener = mArguments.mListenerRef.get();
                if (listener != null)
                    listener.onPrepared();
            }
        }
    }

    private static class UpdateTask extends AsyncTask<Void, Void, Void> {
        private UpdateArgument mArgument = null;
        private Downloader mDownloader = null;
        private boolean mFailed = false;

        /**
         * Downloader runs on the background thread, so onCompletion posts to the main-thread
         * handler. onFinish records any failed download in mFailed, which doInBackground reads
         * after the loop.
         */
        UpdateTask(UpdateArgument arg) {
            mArgument = arg;
            mDownloader = new Downloader(mArgument.mRoot);
            mDownloader.setCallback(new DownloaderAdapter() {
                @Override
                void onCompletion(final String url) {
                    mArgument.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            OnUpdateResourceListener listener = mArgument.mListenerRef.get();
                            if (listener != null) {
                                listener.onUpdatingCompletion(url);
                            }
                        }
                    });
                }

                @Override
                void onFinish(boolean status) {
                    if (!status)
                        mFailed = true;
                }
            });
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            OnUpdateResourceListener listener = mArgument.mListenerRef.get();
            if (listener != null) {
                listener.onUpdateStart();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            ResourceInfo resourceInfo = mArgument.mResourceInfo;
            int size = resourceInfo.appBackgrounds.size() + resourceInfo.welcomeBackgrounds.size() + resourceInfo.orderWindowBackgrounds.size();
            // With nothing to download, neither a .cfg nor a version is written, but onPostExecute
            // still reports finish.
            if (size == 0)
                return null;

            ResourceItem[] items = new ResourceItem[size];
            int idx = 0;
            if (!resourceInfo.appBackgrounds.isEmpty()) {
                for (ResourceItem item : resourceInfo.appBackgrounds) {
                    items[idx] = item;
                    idx++;
                }
            }
            if (!resourceInfo.welcomeBackgrounds.isEmpty()) {
                for (ResourceItem item : resourceInfo.welcomeBackgrounds) {
                    items[idx] = item;
                    idx++;
                }
            }
            if (!resourceInfo.orderWindowBackgrounds.isEmpty()) {
                for (ResourceItem item : resourceInfo.orderWindowBackgrounds) {
                    items[idx] = item;
                    idx++;
                }
            }
            for (int i = 0; i < size; i++) {
                ResourceItem item = items[i];
                // Each item is fetched from the Config.host base plus item.url plus
                // Util.encryptUrl(item.url), and saved under item.name in the root.
                mDownloader.load(Config.host("http://cdn.media-host.example") + item.url + Util.encryptUrl(item.url), item.name);
            }
            // 有资源没下载成功时不记新版本，下次检查仍会更新
            if (mFailed)
                return null;
            // The .cfg is named after the server's version. A version whose canonical path leaves
            // the root, such as "../a", throws before any write, so the version is not stored
            // either.
            String cfgName = mArgument.mRoot + File.separator + resourceInfo.version + ".cfg";
            File f = new File(cfgName);
            try {
                if (!isInsideDir(mArgument.mRoot, f))
                    throw new IOException("invalid resource version " + resourceInfo.version);
                // An existing .cfg of the same version is replaced by the new content.
                if (f.exists())
                    f.delete();
                if (f.createNewFile()) {
                    JSONObject obj = resourceInfo.toJson();
                    byte[] bContent = obj.toString().getBytes("utf-8");
                    int len = bContent.length;
                    FileOutputStream fos = new FileOutputStream(f);
                    fos.write(bContent, 0, len);
                    fos.flush();
                    fos.close();
                }

                // Storing the version makes the next constructor and the next checkUpdate send it,
                // which is why failed downloads return before this point.
                SharedPreferences sp = mArgument.mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("res.version", mArgument.mResourceInfo.version);
                editor.apply();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            OnUpdateResourceListener listener = mArgument.mListenerRef.get();
            if (listener != null) {
                listener.onUpdateFinish();
            }
        }
    }

    /**
     * Downloads synchronously on the caller's thread into files under mRoot.
     */
    private static class Downloader {
        private String mRoot = null;
        private DownloaderAdapter mCallback = null;

        Downloader(String root) {
            mRoot = root;
        }

        void setCallback(DownloaderAdapter cb) {
            mCallback = cb;
        }

        /**
         * Calls onStart, checks and replaces the target file, and streams the URL into it.
         * onCompletion(url) fires only after the whole stream is copied. onFinish(status) is
         * always called last; status is true only on success. Any IOException, such as a bad name
         * or a network or disk error, is printed and leaves status false, as does createNewFile
         * returning false.
         */
        void load(String url, String name) {
            boolean status = false;
            try {
                if (mCallback != null)
                    mCallback.onStart();

                String dst = mRoot + File.separator + name;
                File f = new File(dst);
                // A name that resolves outside the root, such as "../a", throws here, so nothing
                // is written and status stays false.
                if (!isInsideDir(mRoot, f))
                    throw new IOException("invalid resource name " + name);
                if (f.exists())
                    f.delete();
                if (f.createNewFile()) {
                    InputStream is;
                    OutputStream fos;
                    URL fURL = new URL(url);
                    Log.d("wwb", "@@@ downloading file from " + url + ">>");
                    is = fURL.openStream();
                    fos = new FileOutputStream(f);
                    // Copies in 1 MiB chunks and flushes after each write.
                    byte[] buf = new byte[1024 * 1024];
                    int size;
                    while ((size = is.read(buf)) != -1) {
                        Log.d("wwb", "@@@ downloading file from " + url + " " + size);
                        fos.write(buf, 0, size);
                        fos.flush();
                    }
                    fos.close();
                    is.close();
                    Log.d("wwb", "@@@ downloading file from " + url + "<<");
                    status = true;

                    if (mCallback != null)
                        mCallback.onCompletion(url);
                } else
                    Log.d("wwb", "@@@ create download file error " + name);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mCallback != null)
                mCallback.onFinish(status);
        }
    }

    /**
     * No-op hooks, so a subclass overrides only the ones it needs; UpdateTask overrides
     * onCompletion and onFinish.
     */
    private static class DownloaderAdapter {
        void onStart() {
        }

        void onCompletion(String url) {
        }

        void onFinish(boolean status) {
        }
    }
}
