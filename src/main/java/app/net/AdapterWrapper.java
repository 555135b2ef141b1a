/*
 * Adapts one object, kept untyped in delegate, to many unrelated interfaces. Each method casts
 * delegate to the type it needs, so which methods work depends on what the chosen constructor
 * stored there; a cast to any other type throws ClassCastException. The int constructor picks a
 * delegate by code, the bundle constructors set up a still-capture option bundle, and the Object
 * constructor stores its argument as is. Image-source methods forward to a reader and rewrap its
 * images, the cache methods create a network cache folder and write temp files into it, and the
 * stream-type switch builds readers whose caption formats come from parseCaptions.
 */
package app.net;

import imagereader.CommunitySuspendHelper;

import cameracore.StillCapture;
import cameracore.CameraImage;
import cameracore.ResizedCameraImage;

import media.StepGoalHandler;
import media.FormatBuilder;

import cameraimpl.ImageSource;
import cameraimpl.UseCaseSettings;
import cameraimpl.CaptureKind;
import cameraimpl.RewardState;
import cameraimpl.ImageAvailableListener;
import cameraimpl.ConfigBuilder;
import cameraimpl.MutableSettings;
import cameraimpl.OptionBundle;
import cameraimpl.TagSet;
import cameraimpl.MutableOptionBundle;

import cameraconfig.CoinListUpdater;
import cameraconfig.CaptureImageInfo;

import photoview.BindEmailStore;

import app.view.ViewCompat;
import viewsupport.InsetsImpl;
import viewsupport.WindowInsetsData;
import viewsupport.LoadedReward;

import graphicscompat.EdgeInsets;

import accessibility.NodeInfo;
import accessibility.AdLoadResult;

import capture.EcoWriteTask;

import tsreader.SectionStreamReader;
import tsreader.DialogDismissAction;
import tsreader.PageResult;
import tsreader.MpegVideoStreamReader;
import tsreader.ActionBase;
import tsreader.AvcStreamReader;
import tsreader.HevcStreamReader;
import tsreader.PesStreamReader;
import tsreader.AdtsStreamReader;
import tsreader.DolbyStreamReader;
import tsreader.DtsStreamReader;
import tsreader.LatmStreamReader;
import tsreader.MpegAudioStreamReader;

import insets.NicknameFetchCoroutine;
import insets.GoalSelectionListener;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Rect;
import android.media.Image;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Size;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk;

import animation.VectorAnimationSpec;
import animation.AnimVector;

import ad.bridge.MainThreadDispatcher;
import ad.bridge.Node;
import adquality.ConfigReceiver;
import ad.bridge.CancellableTask;
import ad.bridge.ConfigSource;
import adquality.KeyEntry;
import adquality.ActivityEventTask;
import adquality.Interpreter;
import ad.bridge.KeyHolder;
import adquality.NativeFunction;
import ad.bridge.WrapperNode;
import ad.bridge.Logger;
import adquality.ActivityListener;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.internal.ScrimInsetsFrameLayout;
import com.google.android.material.navigation.NavigationBarView;
import com.ironsource.adqualitysdk.sdk.StringFog;

import app.work.TextBinding;
import support.EcoPrefs;
import app.work.DatePickerDialog;
import support.ClickTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import menu.MenuModel;
import menu.MenuCallback;

import org.json.JSONException;
import org.json.JSONObject;

import collect.FrozenList;
import collect.ArrayFrozenList;
import collect.ListCursor;

import futures.ResultCallback;
import bytes.ByteReader;
import text.CharsetConstants;
import state.StateHolder;
import handler.HandlerFactory;
import quirks.QuirkRegistry;
import network.CacheOwner;
import callbacks.ForwardingImageListener;
import completion.Completer;
import keyboard.ScrollRunnable;

public class AdapterWrapper implements ImageSource, ConfigBuilder, NicknameFetchCoroutine, ResultCallback, LoadedReward, MenuCallback, VectorAnimationSpec, NativeFunction, ConfigReceiver, ActivityListener {
    /**
     * Target of every cast in this class. The constructors set it, and because it is public, code
     * elsewhere can read or replace it.
     */
    public Object delegate;

    public AdapterWrapper() {}
    public AdapterWrapper(int code) {
        initForCode(code);
    }
    /**
     * Chooses the delegate from a numeric code. Code 5 builds a fresh option bundle and runs the
     * still-capture setup. Codes 8, 14, 17, 20 and 26 store, in that order, a new state holder, an
     * ad-load result bound to this wrapper, the shared empty frozen list, a handler on the main
     * looper and an empty concurrent map. Any other code stores whatever the quirk registry
     * returns for ExtraCroppingQuirk.
     */
    private void initForCode(int code) {
        switch (code) {
            case 5: {
                MutableOptionBundle options = MutableOptionBundle.create();
                initWithSource(options);
                break;
            }
            case 8: {
                this.delegate = new StateHolder();
                break;
            }
            case 14: {
                this.delegate = new AdLoadResult(this);
                break;
            }
            case 17: {
                ListCursor emptyCursor = FrozenList.emptyCursor;
                this.delegate = ArrayFrozenList.EMPTY;
                break;
            }
            case 20: {
                Looper mainLooper = Looper.getMainLooper();
                this.delegate = HandlerFactory.create(mainLooper);
                break;
            }
            case 26: {
                this.delegate = new ConcurrentHashMap<>();
                break;
            }
            default: {
                ExtraCroppingQuirk quirk = (ExtraCroppingQuirk) QuirkRegistry.instance.find(ExtraCroppingQuirk.class);
                this.delegate = quirk;
            }
        }
    }
    public AdapterWrapper(Object path) {
        this.delegate = path;
    }
    public AdapterWrapper(MutableOptionBundle config) {
        initWithSource(config);
    }

    /**
     * Prepares a bundle for still capture. A target class already present must be StillCapture.
     * Then the capture type and target class are written, and a target name is generated only when
     * none is present.
     */
    private void initWithSource(MutableOptionBundle config) {
        this.delegate = config;
        Object targetName = null;
        Object targetClass = null;
        // If retrieve throws IllegalArgumentException, targetClass stays null and the check below
        // passes.
        try {
            targetClass = config.retrieve(CoinListUpdater.TARGET_CLASS);
        } catch (IllegalArgumentException e) {
        }
        Class configuredClass = (Class) targetClass;
        // This check runs before TARGET_CLASS is written below, so a conflicting class set by the
        // caller is rejected rather than overwritten.
        if (configuredClass != null && !configuredClass.equals(StillCapture.class)) {
            throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + configuredClass);
        }
        ((MutableOptionBundle) this.delegate).insert(UseCaseSettings.CAPTURE_TYPE, CaptureKind.IMAGE_CAPTURE);
        MutableOptionBundle options = (MutableOptionBundle) this.delegate;
        options.insert(CoinListUpdater.TARGET_CLASS, StillCapture.class);
        try {
            targetName = options.retrieve(CoinListUpdater.TARGET_NAME);
        } catch (IllegalArgumentException e) {
        }
        // A name the caller already set is kept. Otherwise the name is the canonical class name, a
        // dash and a random 36-character UUID, so each new bundle gets a distinct name.
        if (targetName == null) {
            String name = StillCapture.class.getCanonicalName() + "-" + UUID.randomUUID();
            ((MutableOptionBundle) this.delegate).insert(CoinListUpdater.TARGET_NAME, name);
        }
    }

    /**
     * Returns a JSON object holding the activity's class name under one key. If put fails, the
     * error is logged and the object is returned without that entry.
     */
    public static JSONObject buildActivityJson(AdapterWrapper owner, Activity activity) {
        JSONObject result = new JSONObject();
        try {
            result.put(StringFog.decrypt("", ""), activity.getClass().getName());
        } catch (JSONException e) {
            Logger.error(StringFog.decrypt("", ""), StringFog.decrypt("", ""));
        }
        return result;
    }

    /**
     * Wraps a camera image as a ResizedCameraImage sized to the image's own width and height. Its
     * image info carries only the source timestamp and the empty tag set. A null image gives null.
     */
    public static ResizedCameraImage toImageProxy(CameraImage image) {
        return image == null ? null : new ResizedCameraImage(image, new Size(image.getWidth(), image.getHeight()), new CaptureImageInfo(new EcoWriteTask(null, TagSet.EMPTY, image.getImageInfo().getTimestamp())));
    }

    /**
     * Builds a cache file name from the prefix and the processed url, with ".temp" before the
     * suffix for temp files. For example, JSON with isTemp true ends in ".temp.json", and with
     * isTemp false in ".json". writeCacheFile uses the temp form.
     */
    public static String buildCacheFileName(String url, FileExtension extension, boolean isTemp) {
        StringBuilder sb = new StringBuilder();
        sb.append("lottie_cache_").append(url.replaceAll("", ""));
        String ext = extension.suffix;
        sb.append(isTemp ? ".temp".concat(ext) : ext);
        return sb.toString();
    }

    public NodeInfo getSegmentEntry(int trackType) {
        return null;
    }

    /**
     * This accessor and the two stride getters need delegate to be an Image.Plane.
     */
    public ByteBuffer getPlaneBuffer() {
        return ((Image.Plane)this.delegate).getBuffer();
    }

    /**
     * Walks user.descriptorBytes as records of tag byte, length byte and body, and returns caption
     * formats built from records with tag 134. With no such record, the delegate list is returned
     * unchanged.
     */
    public List parseCaptions(DatePickerDialog user) {
        ByteReader buffer = new ByteReader((byte[])user.descriptorBytes);
        List result = (FrozenList)this.delegate;
        while (buffer.bytesLeft() > 0) {
            int blockLength = buffer.readUnsignedByte();
            int offset = buffer.readUnsignedByte();
            // Start of the next record: the position after the two header bytes plus the length,
            // so a record with any other tag is skipped whole.
            int nextTag = buffer.position + offset;
            if (blockLength == 134) {
                // Each tag 134 record starts a new list, so when several appear, only the last
                // one's entries are returned.
                result = new ArrayList();
                // The low 5 bits give the service count, from 0 to 31.
                int entryCount = buffer.readUnsignedByte() & 0x1F;
                // Example body 0x01, 'e', 'n', 'g', 0x85, 0x40, 0x00. The count is 1 and the
                // language is eng. Bit 0x80 is set, so the entry is cea-708 on channel 0x85 & 0x3F
                // = 5. Signal byte 0x40 gives init data {1}, and the last byte is skipped; seven
                // bytes in all.
                for (int i = 0; i < entryCount; ++i) {
                    String language = buffer.readString(0x3, CharsetConstants.CODE_CHARSET);
                    int captionFlags = buffer.readUnsignedByte();
                    boolean isDigital = (captionFlags & 0x80) != 0;
                    String type;
                    int codecInfo;
                    if (isDigital) {
                        type = "application/cea-708";
                        codecInfo = captionFlags & 0x3F;
                    } else {
                        // Entries without bit 0x80 are cea-608 with channel 1.
                        type = "application/cea-608";
                        codecInfo = 1;
                    }
                    byte signalByte = (byte)buffer.readUnsignedByte();
                    buffer.skipBytes(1);
                    List initializationData = null;
                    // Init data exists only for cea-708: a single byte, 1 when bit 0x40 of the
                    // signal byte is set, else 0.
                    if (isDigital) {
                        initializationData = Collections.singletonList((signalByte & 0x40) != 0 ? new byte[]{1} : new byte[]{0});
                    }
                    FormatBuilder builder = new FormatBuilder();
                    builder.mimeType = type;
                    builder.language = language;
                    builder.channel = codecInfo;
                    builder.initData = initializationData;
                    StepGoalHandler stepGoalHandler = new StepGoalHandler(builder);
                    result.add(stepGoalHandler);
                }
            }
            // Jumping to nextTag keeps the loop aligned whether the body was read short or holds
            // extra bytes.
            buffer.setPosition(nextTag);
        }
        return result;
    }

    public int getPixelStride2() {
        return ((Image.Plane)this.delegate).getPixelStride();
    }

    public int getRowStride2() {
        return ((Image.Plane)this.delegate).getRowStride();
    }

    /**
     * Hides the soft keyboard for the delegate view's window. A null delegate does nothing.
     */
    public void hideKeyboard() {
        View view = (View)this.delegate;
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService("input_method");
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0x0);
        }
    }

    /**
     * Scales the delegate's matrix about the point (startInteract, name) and reapplies it. It
     * returns early only when getScale is already at least maxScale and the factor is at least 1.
     * With scale 3 and max 3, factor 1.1 returns early, but 0.9 is applied.
     */
    public void applyZoom(float zoomFactor, float startInteract, float name) {
        BindEmailStore store = (BindEmailStore)this.delegate;
        if (!(store.getScale() < store.maxScale) && !(zoomFactor < 1.0F)) {
            return;
        }
        store.scaleMatrix.postScale(zoomFactor, zoomFactor, startInteract, name);
        store.applyMatrix();
    }

    /**
     * Returns lottie_network_cache under the app cache dir. A plain file at that path is deleted
     * first so that mkdirs can create a folder there.
     */
    public File getNetworkCacheDir() {
        CacheOwner manager = (CacheOwner)this.delegate;
        File cacheDir = new File(manager.context.getCacheDir(), "lottie_network_cache");
        if (cacheDir.isFile()) {
            cacheDir.delete();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public boolean handleCommand(int commandToRun, int status, Bundle reason) {
        return false;
    }

    /**
     * Picks a target view. If the delegate is in edit mode or is a text editor, it requests focus
     * and becomes the target. Otherwise the target is the focused view of its root, falling back
     * to the root's content view. ScrollRunnable kind 3 is posted only when the target has window
     * focus, so it runs after the current message.
     */
    public void requestInputFocus() {
        View root = (View)this.delegate;
        if (root != null) {
            View target;
            if (!root.isInEditMode() && !root.onCheckIsTextEditor()) {
                target = root.getRootView().findFocus();
            } else {
                root.requestFocus();
                target = root;
            }
            if (target == null) {
                target = root.getRootView().findViewById(android.R.id.content);
            }
            if (target != null && target.hasWindowFocus()) {
                target.post(new ScrollRunnable(3, target));
            }
        }
    }

    /**
     * Copies the stream in 1024-byte chunks into a temp-named file in the cache folder and returns
     * that file. The nested finally blocks close the output and then the input. The input is
     * closed even if the file cannot be opened, and any IOException still propagates.
     */
    public File writeCacheFile(String url, InputStream inputStream, FileExtension extension) throws IOException {
        File file = new File(this.getNetworkCacheDir(), buildCacheFileName(url, extension, true));
        try {
            OutputStream output = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[0x400];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0x0, read);
                }
                output.flush();
            } finally {
                output.close();
            }
        } finally {
            inputStream.close();
        }
        return file;
    }

    /**
     * Returns the bytes of the entry under key 1 as a new array, so callers cannot alter the
     * stored entry.bytes. A missing key throws IllegalArgumentException whose message ends with 1.
     */
    public byte[] copyEntryBytes() {
        ConcurrentHashMap entries = (ConcurrentHashMap)this.delegate;
        Object entryValue = entries.get(Integer.valueOf(1));
        KeyEntry entry = (KeyEntry)entryValue;
        if (entryValue == null) {
            throw new IllegalArgumentException(StringFog.decrypt("", "") + 1);
        }
        byte[] original = entry.bytes;
        byte[] copy = Arrays.copyOf(original, original.length);
        byte[] result = new byte[copy.length];
        System.arraycopy(copy, 0x0, result, 0x0, copy.length);
        return result;
    }

    /**
     * Image-source methods forward to the reader delegate. Images are rewrapped by toImageProxy,
     * so a null image stays null.
     */
    @Override
    public CameraImage acquireLatestImage() {
        return toImageProxy(((CommunitySuspendHelper)this.delegate).latestImage());
    }

    /**
     * Activity events are posted to the main thread as ActivityEventTask, with 1 for opened and 0
     * for closed.
     */
    @Override
    public void onActivityOpened(Activity owner) {
        MainThreadDispatcher.post(new ActivityEventTask(this, owner, 1));
    }

    @Override
    public boolean isInfinite() {
        return false;
    }

    @Override
    public void close() {
        ((CommunitySuspendHelper)this.delegate).close();
    }

    @Override
    public void onActivityClosed(Activity owner) {
        MainThreadDispatcher.post(new ActivityEventTask(this, owner, 0));
    }

    @Override
    public int getImageFormat() {
        return ((CommunitySuspendHelper)this.delegate).imageFormat();
    }

    /**
     * The animation-spec methods pass their arguments unchanged to the delegate's value, velocity,
     * duration and end-velocity methods.
     */
    @Override
    public AnimVector getValueFromNanos(long time, AnimVector a, AnimVector b, AnimVector c) {
        return ((EcoPrefs)this.delegate).valueAt(time, a, b, c);
    }

    @Override
    public void clearOnImageAvailableListener() {
        ((CommunitySuspendHelper)this.delegate).clearListener();
    }

    @Override
    public int getHeight() {
        return ((CommunitySuspendHelper)this.delegate).getHeight();
    }

    @Override
    public int getWidth() {
        return ((CommunitySuspendHelper)this.delegate).getWidth();
    }

    @Override
    public MutableSettings getMutableConfig() {
        return (MutableOptionBundle)this.delegate;
    }

    /**
     * Evaluates the arguments and returns the node only when it is a KeyHolder or a WrapperNode.
     * Otherwise raise is called with the node appended to the message. If raise returns, throw
     * null throws NullPointerException, so no other node type is ever returned.
     */
    @Override
    public Object call(ArrayList args) {
        Interpreter handler = (Interpreter)this.delegate;
        Node node = handler.evaluate(args);
        if (!(node instanceof KeyHolder) && !(node instanceof WrapperNode)) {
            handler.raise(StringFog.decrypt("", "") + node);
            throw null;
        }
        return node;
    }

    /**
     * Always returns false.
     */
    @Override
    public boolean onMenuItemSelected(MenuModel menuItem, MenuItem menu) {
        int e = NavigationBarView.e;
        NavigationBarView navBar = (NavigationBarView)this.delegate;
        return false;
    }

    @Override
    public AnimVector getVelocityFromNanos(long time, AnimVector a, AnimVector b, AnimVector c) {
        return ((EcoPrefs)this.delegate).velocityAt(time, a, b, c);
    }

    @Override
    public long getDurationNanos(AnimVector a, AnimVector b, AnimVector c) {
        return ((EcoPrefs)this.delegate).durationOf(a, b, c);
    }

    @Override
    public int getMaxImages() {
        return ((CommunitySuspendHelper)this.delegate).maxImages();
    }

    /**
     * The bottom, left and right insets are each stored on the bar only when a boolean read from
     * the bar is true, and left and right are compared with the stored value first. Only a changed
     * left or right inset cancels both animators and reruns the bar's two update calls. For
     * example, a stored left of 0 and a new left of 24 triggers them. The same insets object is
     * returned in every case.
     */
    @Override
    public WindowInsetsData onApplyInsets(View view, WindowInsetsData insets, GoalSelectionListener global) {
        BottomAppBar appBar = (BottomAppBar)this.delegate;
        if (appBar.j0) {
            appBar.q0 = insets.bottomInset();
        }
        boolean isRtl = appBar.k0;
        boolean isLtr = false;
        boolean topChanged = false;
        if (isRtl) {
            topChanged = appBar.s0 != insets.leftInset();
            appBar.s0 = insets.leftInset();
        }
        boolean rightChanged = appBar.l0;
        if (rightChanged) {
            isLtr = appBar.r0 != insets.rightInset();
            appBar.r0 = insets.rightInset();
        }
        if (!topChanged && !isLtr) return insets;
        Animator inAnim = appBar.a0;
        if (inAnim != null) {
            inAnim.cancel();
        }
        Animator outAnim = appBar.W;
        if (outAnim != null) {
            outAnim.cancel();
        }
        appBar.I();
        appBar.H();
        return insets;
    }

    @Override
    public AnimVector getEndVelocity(AnimVector a, AnimVector b, AnimVector c) {
        return ((EcoPrefs)this.delegate).endVelocityOf(a, b, c);
    }

    @Override
    public void onFailure(Throwable t) {
        ((Completer)this.delegate).fail(t);
    }

    /**
     * If complete throws, the throwable is passed to fail on the same completer instead of
     * reaching the caller.
     */
    @Override
    public void onSuccess(Object result) {
        Completer callback = (Completer)this.delegate;
        try {
            callback.complete(result);
        } catch (Throwable callbackThrown) {
            callback.fail(callbackThrown);
        }
    }

    /**
     * Null or empty metadata is ignored, and text that does not parse as JSON leaves the previous
     * config in place.
     */
    @Override
    public void onConfigReceived(String metadata) {
        ConfigSource source = (ConfigSource)this.delegate;
        if (!TextUtils.isEmpty(metadata)) {
            try {
                source.config = new JSONObject(metadata);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * The callback is wrapped together with this wrapper in a ForwardingImageListener before being
     * registered on the reader with the given executor.
     */
    @Override
    public void setOnImageAvailableListener(ImageAvailableListener onImageCaptureCallback, Executor executor) {
        ForwardingImageListener task = new ForwardingImageListener(4, this, onImageCaptureCallback);
        ((CommunitySuspendHelper)this.delegate).setListener(task, executor);
    }

    @Override
    public Surface getSurface() {
        return ((CommunitySuspendHelper)this.delegate).surface();
    }

    /**
     * Returns a RewardState built from OptionBundle.copyOf of the delegate bundle, while
     * getMutableConfig returns the bundle itself.
     */
    @Override
    public UseCaseSettings getUseCaseConfig() {
        return new RewardState(OptionBundle.copyOf((MutableOptionBundle)this.delegate));
    }

    @Override
    public CameraImage acquireNextImage() {
        return toImageProxy(((CommunitySuspendHelper)this.delegate).nextImage());
    }

    /**
     * Stores the insets in the layout's rect, created on first use, and passes them to the layout.
     * Drawing is switched off when the system insets equal EdgeInsets.ZERO or when a_5 is null. A
     * redraw is then posted, and the result of consumeSystemInsets is returned.
     */
    @Override
    public WindowInsetsData onApplyWindowInsets(View view, WindowInsetsData insets) {
        ScrimInsetsFrameLayout layout = (ScrimInsetsFrameLayout)this.delegate;
        if (layout.b == null) {
            layout.b = new Rect();
        }
        layout.b.set(insets.leftInset(), insets.topInset(), insets.rightInset(), insets.bottomInset());
        layout.e(insets);
        InsetsImpl impl = insets.impl;
        boolean nothingToDraw = impl.systemInsets().equals(EdgeInsets.ZERO) || layout.a_5 == null;
        layout.setWillNotDraw(nothingToDraw);
        WeakHashMap layoutHelper = ViewCompat.a;
        layout.postInvalidateOnAnimation();
        return impl.consumeSystemInsets();
    }

    @Override
    public void onMenuModeChange(MenuModel menu) {
    }

    public NodeInfo getTrackEntry(int trackType) {
        return null;
    }

    /**
     * Maps a stream type to a reader, or to null for unlisted types. Types 134 and 257 get a
     * SectionStreamReader; all others get a PesStreamReader. 2 and 128 share the MPEG video
     * reader, and 3 and 4 the MPEG audio reader. 129 and 135 pass 0 to the Dolby reader, while 172
     * passes 1. Types 2, 128, 16, 36 and 27 call parseCaptions, which reparses the descriptors on
     * each call.
     */
    public DialogDismissAction createSampleStream(int trackType, DatePickerDialog user) {
        String language = (String)user.language;
        switch (trackType) {
            case 2:
            case 128: return new PesStreamReader(new MpegVideoStreamReader(new ClickTarget(this.parseCaptions(user), 12)));
            case 3: 
            case 4: return new PesStreamReader(new MpegAudioStreamReader(language));
            case 21: return new PesStreamReader(new PageResult(1));
            case 89: return new PesStreamReader(new PageResult((List)user.subtitleInfos, 0));
            case 138: return new PesStreamReader(new DtsStreamReader(language));
            case 172: return new PesStreamReader(new DolbyStreamReader(language, 1));
            case 129: 
            case 135: return new PesStreamReader(new DolbyStreamReader(language, 0));
            case 257: return new SectionStreamReader(new CancellableTask("", 7));
            case 134: return new SectionStreamReader(new CancellableTask("application/x-scte35", 7));
            case 16: return new PesStreamReader(new ActionBase(new ClickTarget(this.parseCaptions(user), 12)));
            case 36: return new PesStreamReader(new HevcStreamReader(new TextBinding(this.parseCaptions(user), 11)));
            case 17: return new PesStreamReader(new LatmStreamReader(language));
            case 27: return new PesStreamReader(new AvcStreamReader(new TextBinding(this.parseCaptions(user), 11), false, false));
            case 15: return new PesStreamReader(new AdtsStreamReader(false, language));
            default: return null;
        }
    }

}
