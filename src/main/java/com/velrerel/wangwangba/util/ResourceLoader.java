/*
 * Manages downloadable background images for three screens, each kept as a list of items with a
 * name, a url and a begin/end time window, all held in one shared ResourceInfo. init must be
 * called first, because prepare, checkUpdate, update and loadInner throw through checkInit when no
 * Options are set. prepare refills the lists on a background task from the .cfg files in the
 * private resource folder. checkUpdate posts the stored version to the server, merges the response
 * into the same object and reports needUpdate on the main thread through CallbackHandler. update
 * downloads every listed item into the folder, writes the lists to a .cfg named after the version
 * and stores that version in preferences; the load methods show the first item whose window
 * contains the current time, or the default drawable from Options.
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

public class ResourceLoader {

    /**
     * What-code of the message that carries a check result in arg1.
     */
    private static final int MSG_EVENT_CHECK = 1;

    private static ResourceLoader sInstance = null;

    /**
     * Creates the single instance on the first call; a context passed on any later call is
     * ignored, since the instance built with the first one is returned.
     */
    public static ResourceLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ResourceLoader(context);
        }
        return sInstance;
    }

    /**
     * Restores the version last saved by UpdateTask under res.version, which checkUpdate sends to
     * the server, and makes sure the resource folder inside the app's private files directory
     * exists. No resource lists are read here; that needs prepare.
     */
    private ResourceLoader(Context context) {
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
     * Returns the canonical file for name under root, or null when it does not resolve strictly
     * inside root or canonicalization fails. With root /r, the name a.png gives /r/a.png, while
     * ../a.png resolves to /a.png and an empty name resolves to /r itself; neither starts with
     * /r/, so both return null. Downloads, deletes of expired items and the stamp file all go
     * through it.
     */
    private static File resolveInRoot(String root, String name) {
        try {
            File base = new File(root).getCanonicalFile();
            File file = new File(root + File.separator + name).getCanonicalFile();
            if (!file.getPath().startsWith(base.getPath() + File.separator)) {
                return null;
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Creates the folder and any missing parents when it is absent.
     */
    private void checkResRoot(final String rootPath){
        File f = new File(rootPath);
        if(!f.exists()){
            f.mkdirs();
        }
    }
    private Context mContext = null;
    /**
     * Absolute path of the folder that holds both the downloaded images and the .cfg stamp files;
     * images are looked up there by item name.
     */
    private final String RESOURCE_DIR;

    /**
     * Listeners are held strongly here; the tasks only receive weak references to them.
     */
    private CheckResultCallback mCheckResultCallback = null;
    private OnUpdateResourceListener mOnLoadResourceListener = null;
    private OnPrepareListener mOnPrepareListener = null;

    public void setCheckResultCallback(CheckResultCallback callback){
        mCheckResultCallback = callback;
    }

    /**
     * Runs on the main thread, called from CallbackHandler with the decoded check result; does
     * nothing when no callback is set.
     */
    private void performCheckResultCallback(boolean needUpdate){
        if (mCheckResultCallback != null) {
            mCheckResultCallback.onCheckResult(needUpdate);
        }
    }

    public interface CheckResultCallback{
        void onCheckResult(final boolean needUpdate);
    }

    public void setOnUpdateResourceListener(OnUpdateResourceListener l) {
        mOnLoadResourceListener = l;
    }

    public void setOnPrepareListener(OnPrepareListener listener) {
        mOnPrepareListener = listener;
    }

    /**
     * Stays null until init, which is what checkInit tests.
     */
    private Options mOptions = null;

    public void init(Options options) {
        mOptions = options;
    }

    /**
     * Throws unless init has supplied Options.
     */
    private void checkInit() {
        if (mOptions == null) {
            throw new RuntimeException("需要先调用init()方法初始化ResourceLoader参数");
        }
    }

    /**
     * Read the locally cached resource configs into the resource info.
     * Expired items are dropped and their files deleted; configs without any valid item are deleted.
     */
    public void prepare() {
        // The task clears and refills mResourceInfo in the background, so the lists are incomplete
        // until onPrepared arrives; the listener is captured now, so one set later is not used by
        // this run.
        checkInit();
        new PrepareTask(new PrepareArgument(RESOURCE_DIR, mResourceInfo, mOnPrepareListener)).execute();
    }

    /**
     * check for update
     */
    public void checkUpdate() {
        // Posts a form with the flavor, the device id and the stored version, which is an empty
        // string when none has been saved. A network failure, a non-success status and a response
        // with needUpdate false all report false to CheckResultCallback.
        checkInit();
        OkHttpClient client = new OkHttpClient();
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        encodingBuilder.add("flavor", Product.flavor);
        encodingBuilder.add("stb", Util.getDeviceId(mContext));
        String version = mResourceInfo.version;
        if (version == null) {
            version = "";
        }
        encodingBuilder.add("version", version);
        Request.Builder builder = new Request.Builder()
                .url(Config.host("http://" + mOptions.host + ":" + mOptions.port + "/api/common/product/resversion/check/" + Product.appId))
                .post(encodingBuilder.build());
        // OkHttp runs these callbacks on its own thread, so the result is handed to mHandler as a
        // message instead of calling the callback directly.
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                e.printStackTrace();
                Message msg = mHandler.obtainMessage(MSG_EVENT_CHECK);
                msg.arg1 = 0;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    // parse fills the existing object, so items from the response are appended
                    // after any already loaded by prepare, and version changes only when the
                    // response carries one.
                    mResourceInfo = mResFactory.parse(mResourceInfo, body.charStream());
                    Message msg = mHandler.obtainMessage(MSG_EVENT_CHECK);
                    // arg1 encodes the boolean as 1 for true and 0 for false; CallbackHandler
                    // decodes it by comparing with 1.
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

    private CallbackHandler mHandler = null;
    private ResourceInfoFactory mResFactory = null;
    /**
     * Shared by reference with PrepareTask, checkUpdate and UpdateTask, which all read or change
     * the same lists.
     */
    private ResourceInfo mResourceInfo = null;

    /**
     *  update the resource
     */
    public void update() {
        checkInit();
        if (mResourceInfo != null) {
            // UpdateTask downloads every item in all three lists, not only those from the latest
            // check, and calls onUpdateStart and onUpdateFinish on the main thread.
            new UpdateTask(new UpdateArgument(mContext, mResourceInfo, RESOURCE_DIR, mHandler, mOnLoadResourceListener)).execute();
        } else {
            if (mOnLoadResourceListener != null) {
                mOnLoadResourceListener.onUpdateFinish();
            }
        }
    }

    /**
     * Shows the first item in list order whose window holds the current time, both ends included;
     * with beginTime 100 and endTime 200, a time of 150 or 200 picks it and 201 skips it. A null
     * or empty list, or one with no current item, shows the default drawable. The file is read
     * from RESOURCE_DIR by item name, so update must have downloaded it.
     */
    private void loadInner(List<ResourceItem> resItems, int defResId, ImageView imageView) {
        checkInit();
        ResourceItem lastItem = null;
        if (resItems != null) {
            final int N = resItems.size();
            long time = System.currentTimeMillis();
            ResourceItem item;
            for (int i = 0; i < N; ++i) {
                item = resItems.get(i);
                if (item.endTime >= time && item.beginTime <= time) {
                    lastItem = item;
                    break;
                }
            }
        }
        if (lastItem != null) {
            Picasso.with(mContext).load(Uri.parse("file://" + RESOURCE_DIR + "/" + lastItem.name)).into(imageView);
        } else {
            Picasso.with(mContext).load(defResId).into(imageView);
        }
    }

    /**
     * Uses the app background list and its default id; the other two load methods differ only in
     * the list and the id.
     */
    public void loadAppBackground(ImageView imageView) {
        List<ResourceItem> resItems = null;
        if (mResourceInfo != null) {
            resItems = mResourceInfo.appBackgrounds;
        }
        loadInner(resItems, mOptions.defAppBackgroundResId, imageView);
    }

    public void loadWelcomeBackground(ImageView imageView) {
        List<ResourceItem> resItems = null;
        if (mResourceInfo != null) {
            resItems = mResourceInfo.welcomeBackgrounds;
        }
        loadInner(resItems, mOptions.defWelcomeBackgroundResId, imageView);
    }

    public void loadOrderWindowBackground(ImageView imageView) {
        List<ResourceItem> resItems = null;
        if (mResourceInfo != null) {
            resItems = mResourceInfo.orderWindowBackgrounds;
        }
        loadInner(resItems, mOptions.defOrderWindowBackgroundResId, imageView);
    }

    /**
     * Callback when the operation was performed.
     */
    public interface OnUpdateResourceListener {
        /**
         * Called on the main thread before any download starts.
         */
        void onUpdateStart();

        /**
         * Called on the main thread once for each item whose file was fully written, with the full
         * download url built in UpdateTask.
         */
        void onUpdatingCompletion(String url);

        /**
         * Called on the main thread after all downloads and the stamp file, also when there was
         * nothing to download.
         */
        void onUpdateFinish();
    }

    /**
     * Callback when the prepare operation was performed.
     */
    public interface OnPrepareListener {
        /**
         * Called on the main thread after the whole folder has been scanned.
         */
        void onPrepared();
    }

    /**
     * Streams a check response with JsonReader into a ResourceInfo.
     */
    private static class ResourceInfoFactory {

        /**
         * Reads one array of item objects and appends one ResourceItem per object. A missing name
         * or url stays null and a missing time stays 0; unknown keys are skipped so the reader
         * stays aligned.
         */
        private void parseItems(JsonReader reader, List<ResourceItem> itemContainer) throws IOException {
            reader.beginArray();
            while (reader.hasNext()) {
                reader.beginObject();
                String itemName = null;
                String itemUrl = null;
                long itemBegin = 0;
                long itemEnd = 0;
                while (reader.hasNext()) {
                    String arrName = reader.nextName();
                    if (arrName.equals("url")) {
                        itemUrl = reader.nextString();
                    } else if (arrName.equals("beginTime")) {
                        itemBegin = reader.nextLong();
                    } else if (arrName.equals("endTime")) {
                        itemEnd = reader.nextLong();
                    } else if (arrName.equals("name")) {
                        itemName = reader.nextString();
                    } else {
                        reader.skipValue();
                    }
                }
                Log.d("wwb", "@@@ add item " + itemName + ", " + itemUrl);
                itemContainer.add(new ResourceItem(itemName, itemBegin, itemEnd, itemUrl));
                reader.endObject();
            }
            reader.endArray();
        }

        /**
         * Expects a top-level object and reads only its data member; other top-level members and
         * unknown data keys are skipped. For
         * {"data":{"needUpdate":true,"version":"v2","appBackgrounds":[{"name":"a.png","url":"/a","beginTime":1,"endTime":2}]}}
         * it sets needUpdate to true and version to v2, and appends one app background while the
         * other lists stay as they were.
         */
        ResourceInfo parse(ResourceInfo info, Reader in) throws IOException {
            if (info == null) {
                info = new ResourceInfo();
            }
            JsonReader reader = new JsonReader(in);
            reader.beginObject();
            String name;
            while (reader.hasNext()) {
                name = reader.nextName();
                Log.d("wwb", "@@@ parse " + name);
                if (name.equals("data")) {
                    reader.beginObject();
                    String dataName;
                    while (reader.hasNext()) {
                        dataName = reader.nextName();
                        Log.d("wwb", "@@@ " + name + " " + dataName);
                        if (dataName.equals("needUpdate")) {
                            info.needUpdate = reader.nextBoolean();
                        } else if (dataName.equals("version")) {
                            info.version = reader.nextString();
                        } else if (dataName.equals("appBackgrounds")) {
                            parseItems(reader, info.appBackgrounds);
                        } else if (dataName.equals("welcomeBackgrounds")) {
                            parseItems(reader, info.welcomeBackgrounds);
                        } else if (dataName.equals("orderWindowBackgrounds")) {
                            parseItems(reader, info.orderWindowBackgrounds);
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            return info;
        }
    }

    /**
     * Carries what PrepareTask needs, so the static task holds no reference to the loader; the
     * listener is held weakly.
     */
    private static class PrepareArgument {

        PrepareArgument(String resRoot, ResourceInfo resourceInfo, OnPrepareListener listener) {
            mResRoot = resRoot;
            mResourceInfo = resourceInfo;
            mListenerRef = new WeakReference<OnPrepareListener>(listener);
        }

        private final String mResRoot;
        private final ResourceInfo mResourceInfo;
        private final WeakReference<OnPrepareListener> mListenerRef;
    }

    /**
     * Rebuilds the shared ResourceInfo from the .cfg files on a worker thread, then notifies
     * OnPrepareListener on the main thread.
     */
    private static class PrepareTask extends AsyncTask<Void, Void, Void> {

        PrepareTask(PrepareArgument argument) {
            mArguments = argument;
        }

        private PrepareArgument mArguments = null;

        @Override
        protected Void doInBackground(Void... params) {
            File resRoot = new File(mArguments.mResRoot);
            if (resRoot.isDirectory()) {
                ResourceInfo resourceInfo = mArguments.mResourceInfo;
                // Clears all three lists before reading, so items merged by an earlier checkUpdate
                // are dropped and only the saved configs contribute.
                resourceInfo.reset();
                File[] files = resRoot.listFiles();
                // Items from several .cfg files are appended in listing order, which listFiles
                // does not guarantee; loadInner uses the first current match in that order.
                for (File file : files) {
                    Log.d("wwb", "@@@ preload file " + file.getAbsolutePath());
                    if (file.getName().endsWith(".cfg")) {
                        Log.d("wwb", "@@@ preload from " + file.getName());
                        try {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
                            String cfgLine;
                            StringBuilder cfgBuilder = new StringBuilder();
                            // readLine drops line breaks, which leaves the single-line JSON
                            // written by ResourceInfo.toJson intact.
                            while ((cfgLine = reader.readLine()) != null) {
                                cfgBuilder.append(cfgLine);
                            }
                            reader.close();

                            boolean hasItem = false;
                            JSONTokener jsonTokener = new JSONTokener(cfgBuilder.toString());
                            // If the top value is not an object the cast fails; like a read or
                            // parse error, this is caught below and the file is left in place.
                            JSONObject json = (JSONObject) jsonTokener.nextValue();
                            if (appendResItem(json, resourceInfo.appBackgrounds, "appBackgrounds")) {
                                hasItem = true;
                            }
                            if (appendResItem(json, resourceInfo.welcomeBackgrounds, "welcomeBackgrounds")) {
                                hasItem = true;
                            }
                            if (appendResItem(json, resourceInfo.orderWindowBackgrounds, "orderWindowBackgrounds")) {
                                hasItem = true;
                            }
                            // A config with no unexpired item in any list is removed; the images
                            // of its expired items were already deleted by appendResItem.
                            if (!hasItem) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Appends each item of json[itemName] whose endTime is later than now and returns whether
         * at least one was appended; an item that has ended has its image deleted from the root.
         * Because name, times and url are declared outside the loop, a key missing from one item
         * keeps the value read for the previous item. At now 500, an item ending at 400 is deleted
         * and one ending at 600 is kept, even if it has not begun yet.
         */
        private boolean appendResItem(JSONObject json, List<ResourceItem> resItems, String itemName) {
            String name = null;
            long beginTime = 0;
            long endTime = 0;
            String url = null;
            boolean hasItem = false;
            if (json.has(itemName)) {
                try {
                    JSONArray array = json.getJSONArray(itemName);
                    int len = array.length();
                    for (int i = 0; i < len; ++i) {
                        JSONObject itemJson = array.getJSONObject(i);
                        if (itemJson.has("name")) {
                            name = itemJson.getString("name");
                        }
                        if (itemJson.has("beginTime")) {
                            beginTime = itemJson.getLong("beginTime");
                        }
                        if (itemJson.has("endTime")) {
                            endTime = itemJson.getLong("endTime");
                        }
                        if (itemJson.has("url")) {
                            url = itemJson.getString("url");
                        }
                        long time = System.currentTimeMillis();
                        // Strictly later: an item ending exactly now counts as expired here,
                        // though loadInner would still show it.
                        if (endTime > time) {
                            resItems.add(new ResourceItem(name, beginTime, endTime, url));
                            if (!hasItem) {
                                hasItem = true;
                            }
                        } else {
                            // resolveInRoot returns null for a name such as ../x, so nothing
                            // outside the folder is deleted.
                            File file = resolveInRoot(mArguments.mResRoot, name);
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return hasItem;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The weak listener may have been collected, in which case nobody is notified.
            if (mArguments != null) {
                OnPrepareListener listener = mArguments.mListenerRef.get();
                if (listener != null) {
                    listener.onPrepared();
                }
            }
        }
    }

    /**
     * Downloads one url at a time into a named file under the root, blocking the calling thread,
     * and reports progress through a DownloaderAdapter.
     */
    private static class Downloader {
        private String mRoot = null;
        private DownloaderAdapter mCallback = null;

        Downloader(String root) {
            mRoot = root;
        }

        void setCallback(DownloaderAdapter callback) {
            mCallback = callback;
        }

        /**
         * load file
         *
         * @param url Url of resource
         */
        void load(String url, String name) {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            boolean completion = false;
            try {
                // Callbacks run on the thread that calls load: onStart before the file is touched,
                // onCompletion only after all bytes were written, and onFinish always, with true
                // only in that case.
                if (mCallback != null) {
                    mCallback.onStart();
                }
                // An existing file of that name is deleted first so createNewFile can succeed; a
                // name that does not resolve inside the root skips the download and ends with
                // onFinish(false).
                File file = resolveInRoot(mRoot, name);
                if (file != null && file.exists()) {
                    file.delete();
                }
                if (file != null && file.createNewFile()) {
                    URL netUrl = new URL(url);
                    InputStream is = netUrl.openStream();
                    OutputStream os = new FileOutputStream(file);
                    // Copies through a 1,048,576-byte buffer until read returns -1 at the end of
                    // the stream.
                    final int bufferLen = 1024 * 1024;
                    byte[] buf = new byte[bufferLen];
                    int readNum = 0;
                    while ((readNum = is.read(buf)) != -1) {
                        os.write(buf, 0, readNum);
                        os.flush();
                    }
                    os.close();
                    is.close();
                    if (mCallback != null) {
                        mCallback.onCompletion(url);
                    }
                    completion = true;
                }
            } catch (IOException e) {
                // An IOException, for example from connecting or writing, is logged and leads to
                // onFinish(false).
                e.printStackTrace();
            }
            if (mCallback != null) {
                mCallback.onFinish(completion);
            }
        }
    }

    /**
     * Downloads every item of all three lists on a worker thread, then saves the lists as a .cfg
     * and the version in preferences; start and finish are reported on the main thread.
     */
    private static class UpdateTask extends AsyncTask<Void, Void, Void> {

        private UpdateArgument mArgument = null;
        private Downloader mDownloader = null;

        UpdateTask(UpdateArgument argument) {
            mArgument = argument;
            mDownloader = new Downloader(mArgument.mRoot);
            // Only onCompletion is overridden; it runs on the worker thread, so it posts to the
            // main-thread handler before calling the listener.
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
            // Copies the lists into one array in the order app, welcome, order-window, so len = l1
            // + l2 + l3; with 2, 1 and 0 items the array holds indexes 0 to 2.
            ResourceInfo resourceInfo = mArgument.mResourceInfo;
            int l1 = resourceInfo.appBackgrounds.size();
            int l2 = resourceInfo.welcomeBackgrounds.size();
            int l3 = resourceInfo.orderWindowBackgrounds.size();
            int len = l1 + l2 + l3;
            // With no items nothing is downloaded or saved and the stored version stays as it was;
            // onPostExecute still reports finish.
            if (len != 0) {
                ResourceItem[] resList = new ResourceItem[len];
                int index = 0;
                if (!resourceInfo.appBackgrounds.isEmpty()) {
                    List<ResourceItem> resItems = resourceInfo.appBackgrounds;
                    for (ResourceItem item : resItems) {
                        resList[index] = item;
                        ++index;
                    }
                }
                if (!resourceInfo.welcomeBackgrounds.isEmpty()) {
                    List<ResourceItem> resItems = resourceInfo.welcomeBackgrounds;
                    for (ResourceItem item : resItems) {
                        resList[index] = item;
                        ++index;
                    }
                }
                if (!resourceInfo.orderWindowBackgrounds.isEmpty()) {
                    List<ResourceItem> resItems = resourceInfo.orderWindowBackgrounds;
                    for (ResourceItem item : resItems) {
                        resList[index] = item;
                        ++index;
                    }
                }
                ResourceItem item;
                final String prefix = Config.host("http://cdn.media-host.example");
                for (int i = 0; i < len; ++i) {
                    item = resList[i];
                    // Each download url joins the prefix, the item url and Util.encryptUrl of that
                    // url; the file is saved under the item name that loadInner reads later.
                    // Downloads run one after another, and a failed one does not stop the rest.
                    mDownloader.load(prefix + item.url + Util.encryptUrl(item.url), item.name);
                }
                // The stamp file is named after the version, such as v2.cfg, and replaces any
                // earlier file of that name; its JSON is what PrepareTask reads back on the next
                // prepare.
                File stampFile = resolveInRoot(mArgument.mRoot, resourceInfo.version + ".cfg");
                if (stampFile != null && stampFile.exists()) {
                    stampFile.delete();
                }
                try {
                    if (stampFile != null && stampFile.createNewFile()) {
                        JSONObject json = resourceInfo.toJson();
                        byte[] buf = json.toString().getBytes("utf-8");
                        int bufLen = buf.length;
                        OutputStream os = new FileOutputStream(stampFile);
                        os.write(buf, 0, bufLen);
                        os.flush();
                        os.close();
                    }
                    // The version is stored after the stamp step, also when createNewFile returned
                    // false but not when an IOException was thrown; the constructor reads it back
                    // on the next start.
                    SharedPreferences sp = mArgument.mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("res.version", mArgument.mResourceInfo.version);
                    editor.apply();
                } catch (IOException e) {
                    e.printStackTrace();
                }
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
     * Empty defaults, so a subclass overrides only the events it needs.
     */
    private static class DownloaderAdapter {

        void onStart() {
        }

        void onCompletion(String itemUrl) {
        }

        void onFinish(boolean result) {
        }
    }

    /**
     * One image with its file name, its source url and its display window in milliseconds,
     * compared against System.currentTimeMillis.
     */
    private static class ResourceItem {
        final String name;
        final long beginTime;
        final long endTime;
        final String url;

        ResourceItem(String name, long begin, long end, String url) {
            this.name = name;
            beginTime = begin;
            endTime = end;
            this.url = url;
        }

        /**
         * Writes the four fields into json, or into a new object when json is null, under the keys
         * that parseItems and appendResItem read.
         */
        JSONObject toJson(JSONObject json) throws JSONException {
            if (json == null) {
                json = new JSONObject();
            }
            json.put("name", name).put("url", url)
                    .put("beginTime", beginTime).put("endTime", endTime);
            return json;
        }
    }

    /**
     * The three lists are created once and never replaced, so references held by the tasks stay
     * valid; reset clears them in place. needUpdate is set only by parse.
     */
    private static class ResourceInfo {
        boolean needUpdate = false;
        String version = null;
        List<ResourceItem> appBackgrounds = null;
        List<ResourceItem> welcomeBackgrounds = null;
        List<ResourceItem> orderWindowBackgrounds = null;

        ResourceInfo() {
            appBackgrounds = new ArrayList<>();
            welcomeBackgrounds = new ArrayList<>();
            orderWindowBackgrounds = new ArrayList<>();
        }

        void reset() {
            appBackgrounds.clear();
            welcomeBackgrounds.clear();
            orderWindowBackgrounds.clear();
        }

        /**
         * Writes version and the three arrays but not needUpdate; a JSONException is logged and
         * the object built so far is returned.
         */
        JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("version", version);
                appendArray(json, "appBackgrounds", appBackgrounds);
                appendArray(json, "welcomeBackgrounds", welcomeBackgrounds);
                appendArray(json, "orderWindowBackgrounds", orderWindowBackgrounds);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        /**
         * A null or empty list still writes an empty array under name.
         */
        private void appendArray(JSONObject json, String name, List<ResourceItem> resourceItemList) throws JSONException {
            JSONArray arr = new JSONArray();
            if (resourceItemList != null && !resourceItemList.isEmpty()) {
                int size = resourceItemList.size();
                for (int i = 0; i < size; ++i) {
                    JSONObject itemJson = new JSONObject();
                    arr.put(resourceItemList.get(i).toJson(itemJson));
                }
            }
            json.put(name, arr);
        }
    }

    /**
     * Carries what UpdateTask needs; mResourceInfo refers to the loader's shared object, and the
     * listener is held weakly.
     */
    private static class UpdateArgument {
        private final String mRoot;
        private final WeakReference<OnUpdateResourceListener> mListenerRef;
        private ResourceInfo mResourceInfo = null;
        final Context mContext;
        final Handler mHandler;

        UpdateArgument(Context context, ResourceInfo resourceInfo, String root, Handler handler, OnUpdateResourceListener listener) {
            mContext = context;
            mResourceInfo = resourceInfo;
            mRoot = root;
            mHandler = handler;
            mListenerRef = new WeakReference<OnUpdateResourceListener>(listener);
        }
    }

    private static class CallbackHandler extends Handler {

        CallbackHandler(ResourceLoader loader) {
            super(Looper.getMainLooper());
            mLoaderRef = new WeakReference<>(loader);
        }

        private WeakReference<ResourceLoader> mLoaderRef = null;

        /**
         * Delivers check results on the main looper and holds the loader weakly, dropping the
         * message once the loader is gone; only MSG_EVENT_CHECK is handled.
         */
        @Override
        public void handleMessage(Message msg) {
            ResourceLoader loader = mLoaderRef.get();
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

    /**
     * Collects Options values; host and port have built-in defaults, while the three default
     * drawable ids stay 0 unless set.
     */
    public static class OptionsBuilder {
        int defAppBackgroundResId;
        int defWelcomeBackgroundResId;
        int defOrderWindowBackgroundResId;
        String host = "203.0.113.10";
        int port = 8062;

        public OptionsBuilder defAppBackgroundResId(int resId) {
            defAppBackgroundResId = resId;
            return this;
        }

        public OptionsBuilder defWelcomeBackgroundResId(int resId) {
            defWelcomeBackgroundResId = resId;
            return this;
        }

        public OptionsBuilder defOrderWindowBackgroundResId(int resId) {
            defOrderWindowBackgroundResId = resId;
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
     * Immutable settings passed to init; host and port form the check url, and the ids are the
     * drawables shown when no current item exists.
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
}
