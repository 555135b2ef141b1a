/*
 * Builds human-readable track names from a format's fields, and also serves as a resource
 * transformer and URI loader source, all through one Resources instance. getTrackDescription first
 * settles whether a track is video (2), audio (1) or neither. It then composes parts from
 * getRoleLabel, getLanguageLabel and the resolution, channel and bitrate strings. Every part goes
 * through joinNonEmpty, which drops empty pieces and joins the rest with the exo_item_list format,
 * so missing fields simply vanish from the text.
 */
package app.media;

import media.StepGoalHandler;

import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.ui.R;

import java.io.InputStream;
import java.util.Locale;
import java.util.Objects;

import options.LoadOptions;

import resource.ResourceHandle;

import loader.DataLoader;
import loader.CommunitySuspendHelper;
import loader.LoaderFactory;
import loader.ResourceLoader;

import provider.MeSyncCoroutine;

import util.DeviceInfo;
import util.MimeTypeUtils;

import wrap.WrappedResource;

public final class TrackNameFormatter implements Transformer, CommunitySuspendHelper, MeSyncCoroutine {

    public final Resources resources;

    /**
     * The flag is not stored, and unlike the other constructor this one does not reject null
     * resources.
     */
    public TrackNameFormatter(Resources resources, boolean flag) {
        this.resources = resources;
    }

    public TrackNameFormatter(Resources resources) {
        Objects.requireNonNull(resources);
        this.resources = resources;
    }

    public final String getTrackDescription(StepGoalHandler format) {
        int sampleMimeType = MimeTypeUtils.getTrackType(format.sampleMimeType);
        int i2 = format.channelCount;
        int i3 = format.height;
        int i4 = format.width;
        // When the MIME type gives no track type, the codecs are checked for a video codec and
        // then an audio codec. Failing both, a known width or height means video, and a known
        // channel count or sample rate means audio.
        if (sampleMimeType == -1) {
            String str = format.codecs;
            String b = null;
            if (str != null) {
                // Splits on commas with any surrounding spaces; an empty codecs string yields no
                // entries.
                String[] codecs = TextUtils.isEmpty(str) ? new String[0] : str.trim().split("(\\s*,\\s*)", -1);
                for (String codec : codecs) {
                    String mimeType = MimeTypeUtils.getMediaMimeType(codec);
                    if (mimeType != null && MimeTypeUtils.isVideo(mimeType)) {
                        b = mimeType;
                        break;
                    }
                }
            }
            if (b != null) {
                sampleMimeType = 2;
            } else {
                String b2 = null;
                if (str != null) {
                    String[] codecs = TextUtils.isEmpty(str) ? new String[0] : str.trim().split("(\\s*,\\s*)", -1);
                    for (String codec : codecs) {
                        String mimeType = MimeTypeUtils.getMediaMimeType(codec);
                        if (mimeType != null && MimeTypeUtils.isAudio(mimeType)) {
                            b2 = mimeType;
                            break;
                        }
                    }
                }
                if (b2 != null) {
                    sampleMimeType = 1;
                } else if (i4 != -1 || i3 != -1) {
                    sampleMimeType = 2;
                } else if (i2 != -1 || format.sampleRate != -1) {
                    sampleMimeType = 1;
                } else {
                    sampleMimeType = -1;
                }
            }
        }
        int i7 = format.bitrate;
        String description;
        if (sampleMimeType == 2) {
            String roleLabel = getRoleLabel(format);
            String resolution;
            if (i4 != -1 && i3 != -1) {
                resolution = this.resources.getString(R.string.exo_track_resolution, Integer.valueOf(i4), Integer.valueOf(i3));
            } else {
                resolution = "";
            }
            // The bitrate is shown in megabits, so 2500000 becomes 2.5 in the exo_track_bitrate
            // string.
            String string = i7 != -1 ? this.resources.getString(R.string.exo_track_bitrate, Float.valueOf(i7 / 1000000.0f)) : "";
            description = joinNonEmpty(roleLabel, resolution, string);
        } else if (sampleMimeType == 1) {
            String languageLabel = getLanguageLabel(format);
            int i5;
            // One channel is mono, two is stereo, six or seven is 5.1 and eight is 7.1. Any other
            // count of three or more is plain surround, and unknown or zero counts add no part.
            if (i2 == -1 || i2 < 1) {
                i5 = -1;
            } else if (i2 == 1) {
                i5 = R.string.exo_track_mono;
            } else if (i2 == 2) {
                i5 = R.string.exo_track_stereo;
            } else if (i2 != 6 && i2 != 7) {
                i5 = i2 != 8 ? R.string.exo_track_surround : R.string.exo_track_surround_7_point_1;
            } else {
                i5 = R.string.exo_track_surround_5_point_1;
            }
            String string2 = i5 != -1 ? this.resources.getString(i5) : "";
            String string3 = i7 != -1 ? this.resources.getString(R.string.exo_track_bitrate, Float.valueOf(i7 / 1000000.0f)) : "";
            description = joinNonEmpty(languageLabel, string2, string3);
        } else {
            description = getLanguageLabel(format);
        }
        // If every part came out empty, the exo_track_unknown string is returned instead.
        return description.length() == 0 ? this.resources.getString(R.string.exo_track_unknown) : description;
    }

    public final String getLanguageLabel(StepGoalHandler format) {
        String displayName;
        String str;
        String str2 = format.language;
        // Empty or "und" language codes give no name. Other codes are named in the default display
        // locale, using Locale.forLanguageTag when DeviceInfo.sdkInt is at least 21.
        if (TextUtils.isEmpty(str2) || "und".equals(str2)) {
            displayName = "";
        } else {
            Locale forLanguageTag = DeviceInfo.sdkInt >= 21 ? Locale.forLanguageTag(str2) : new Locale(str2);
            Locale locale = DeviceInfo.sdkInt >= 24 ? Locale.getDefault(Locale.Category.DISPLAY) : Locale.getDefault();
            displayName = forLanguageTag.getDisplayName(locale);
            if (!TextUtils.isEmpty(displayName)) {
                try {
                    // Capitalizes the first code point rather than the first char, so a name
                    // starting with a surrogate pair stays intact; the upper-casing uses the
                    // display locale.
                    int offsetByCodePoints = displayName.offsetByCodePoints(0, 1);
                    displayName = displayName.substring(0, offsetByCodePoints).toUpperCase(locale) + displayName.substring(offsetByCodePoints);
                } catch (IndexOutOfBoundsException unused) {
                    // Keep the name uncapitalized.
                }
            } else {
                displayName = "";
            }
        }
        str = joinNonEmpty(displayName, getRoleLabel(format));
        // format.label is used only when both the language name and the role label are empty.
        if (TextUtils.isEmpty(str)) {
            String str3 = format.label;
            str = !TextUtils.isEmpty(str3) ? str3 : "";
        }
        return str;
    }

    public final String getRoleLabel(StepGoalHandler format) {
        String str = "";
        if ((format.roleFlags & 2) != 0) {
            str = this.resources.getString(R.string.exo_track_role_alternate);
        }
        if ((format.roleFlags & 4) != 0) {
            str = joinNonEmpty(str, this.resources.getString(R.string.exo_track_role_supplementary));
        }
        if ((format.roleFlags & 8) != 0) {
            str = joinNonEmpty(str, this.resources.getString(R.string.exo_track_role_commentary));
        }
        // Any bit of mask 1088 adds the closed captions text. Several set flags are joined in the
        // order alternate, supplementary, commentary, captions.
        return (format.roleFlags & 1088) != 0 ? joinNonEmpty(str, this.resources.getString(R.string.exo_track_role_closed_captions)) : str;
    }

    public final String joinNonEmpty(String... strArr) {
        String str = "";
        for (String str2 : strArr) {
            // A null element throws NullPointerException here. For example, ("English", "",
            // "Commentary") skips the empty piece and formats exo_item_list with English and
            // Commentary.
            if (str2.length() > 0) {
                if (TextUtils.isEmpty(str)) {
                    str = str2;
                } else {
                    str = resources.getString(R.string.exo_item_list, str, str2);
                }
            }
        }
        return str;
    }

    @Override
    public ResourceHandle transform(ResourceHandle resource, LoadOptions options) {
        // Null in gives null out; otherwise the handle is wrapped together with the resources.
        if (resource == null) {
            return null;
        }
        return new WrappedResource(resources, resource);
    }

    @Override
    public DataLoader createUriLoader(LoaderFactory factory) {
        // Asks the factory for a Uri to InputStream loader and wraps it in a ResourceLoader bound
        // to these resources.
        return new ResourceLoader(resources, factory.build(Uri.class, InputStream.class));
    }
}
