/*
 * Resolves string keys to classes of the MBridge ad SDK and supplies keyed handler factories to
 * its ServiceRegistry base. Every key comes from a StringFog.decrypt call, whether it is a public
 * constant, a map key in handlerFactories or a string compared in classForName. classForName
 * narrows a key first by its hashCode and then confirms it with equals. It checks a second,
 * smaller table only when the first finds nothing, and returns null when neither matches.
 * handlerFactories builds a fresh map from key to an IndexedFactory holding this registry and a
 * slot number, and getConfigValue reads one named field against MBConfiguration through the shared
 * ConfigHelper.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.activity.DomainMBCommonActivity;
import com.mbridge.msdk.activity.MBBaseActivity;
import com.mbridge.msdk.activity.MBCommonActivity;
import com.mbridge.msdk.click.CommonJumpLoader;
import com.mbridge.msdk.config.activity.BaseActivity;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.fragment.BaseFragment;
import com.mbridge.msdk.foundation.tools.FastKV;
import com.mbridge.msdk.foundation.tools.MIMManager;
import com.mbridge.msdk.foundation.tools.SameMD5;
import com.mbridge.msdk.foundation.webview.BrowserView;
import com.mbridge.msdk.foundation.webview.WebViewFragment;
import com.mbridge.msdk.interstitial.signalcommon.interstitial;
import com.mbridge.msdk.interstitial.view.MBInterstitialActivity;
import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.mbbanner.view.MBBannerWebView;
import com.mbridge.msdk.mbsignalcommon.base.BaseWebView;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;
import com.mbridge.msdk.newout.IMBRRewardVideoHandler;
import com.mbridge.msdk.newout.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.IDownloadListener;
import com.mbridge.msdk.out.InterstitialListener;
import com.mbridge.msdk.out.LoadingActivity;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBConfiguration;
import com.mbridge.msdk.out.MBInterstitialHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.out.OnMBMediaViewListener;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.mbridge.msdk.reward.player.MBRewardVideoActivity;
import com.mbridge.msdk.video.module.MBridgeBaseView;
import com.mbridge.msdk.video.module.MBridgeClickCTAView;
import com.mbridge.msdk.video.module.MBridgeClickMiniCardView;
import com.mbridge.msdk.video.module.MBridgeContainerView;
import com.mbridge.msdk.video.module.MBridgeH5EndCardView;
import com.mbridge.msdk.video.module.MBridgeLandingPageView;
import com.mbridge.msdk.video.module.MBridgeNativeEndCardView;
import com.mbridge.msdk.video.module.MBridgePlayableView;
import com.mbridge.msdk.video.module.MBridgeVastEndCardView;
import com.mbridge.msdk.video.module.MBridgeVideoView;
import com.mbridge.msdk.video.signal.activity.AbstractJSActivity;
import com.mbridge.msdk.videocommon.listener.InterVideoOutListener;
import com.mbridge.msdk.widget.MBImageView;

import java.util.HashMap;

/**
 * Final registry bound to the one name given to ServiceRegistry. Its key constants are static, so
 * every instance shares them, while handlerFactories builds a new map on each call and
 * classForName keeps no state between calls.
 */
public final class MBridgeClassRegistry extends ServiceRegistry {
    /**
     * Keys for the factory slots in handlerFactories, where each handlerKeyN is registered with
     * slot N; for example handlerKey25 goes with slot 25. Slots 3 to 11 and slot 18 are keyed by
     * inline decrypt calls instead of named fields.
     */
    public static final String handlerKey2 = StringFog.decrypt("", "");
    public static final String handlerKey1 = StringFog.decrypt("", "");
    public static final String handlerKey0 = StringFog.decrypt("", "");
    public static final String handlerKey25 = StringFog.decrypt("", "");
    public static final String handlerKey24 = StringFog.decrypt("", "");
    public static final String handlerKey23 = StringFog.decrypt("", "");
    public static final String handlerKey22 = StringFog.decrypt("", "");
    public static final String handlerKey21 = StringFog.decrypt("", "");
    public static final String handlerKey20 = StringFog.decrypt("", "");
    public static final String handlerKey19 = StringFog.decrypt("", "");
    public static final String handlerKey17 = StringFog.decrypt("", "");
    /**
     * Keys for the first classForName table. Each is compared with equals only inside the case
     * whose label is its hash; for example mbConfigurationKey is checked under -453012127, sets
     * case 0 and yields MBConfiguration.
     */
    public static final String mbConfigurationKey = StringFog.decrypt("", "");
    /**
     * Leads to case 2 and the reward.player MBRewardVideoActivity, not the config.activity class
     * of the same simple name that the second table returns.
     */
    public static final String rewardVideoActivityKey = StringFog.decrypt("", "");
    /**
     * baseActivityKey, commonActivityKey and interstitialActivityKey select cases 4, 5 and 11,
     * returning MBBaseActivity, MBCommonActivity and MBInterstitialActivity.
     */
    public static final String baseActivityKey = StringFog.decrypt("", "");
    public static final String commonActivityKey = StringFog.decrypt("", "");
    public static final String interstitialActivityKey = StringFog.decrypt("", "");
    /**
     * Handler keys select cases 17, 18 and 19 in the first table. rewardVideoHandlerKey gives the
     * out package MBRewardVideoHandler, and the same field is also compared in the second table's
     * switch.
     */
    public static final String interstitialHandlerKey = StringFog.decrypt("", "");
    public static final String interstitialVideoHandlerKey = StringFog.decrypt("", "");
    public static final String rewardVideoHandlerKey = StringFog.decrypt("", "");
    public static final String bannerViewKey = StringFog.decrypt("", "");
    /**
     * Alt keys give a second lookup name for the same class. bannerViewKey leads to case 13 and
     * bannerViewAltKey to case 14, and both return MBBannerView; the two banner web-view keys pair
     * up the same way through cases 15 and 16.
     */
    public static final String bannerViewAltKey = StringFog.decrypt("", "");
    public static final String bannerWebViewKey = StringFog.decrypt("", "");
    public static final String bannerWebViewAltKey = StringFog.decrypt("", "");
    public static final String browserViewKey = StringFog.decrypt("", "");
    /**
     * imageViewKey and imageViewAltKey select cases 29 and 30, which share the MBImageView return.
     */
    public static final String imageViewKey = StringFog.decrypt("", "");
    public static final String imageViewAltKey = StringFog.decrypt("", "");
    /**
     * For the views from baseWebViewKey through playableViewKey, the named field hits the higher
     * of two adjacent cases and an inline decoded key hits the lower. For example, videoViewKey
     * sets 41 and an inline key sets 40, and both fall to the MBridgeVideoView return.
     */
    public static final String baseWebViewKey = StringFog.decrypt("", "");
    public static final String windVaneWebViewKey = StringFog.decrypt("", "");
    public static final String videoViewKey = StringFog.decrypt("", "");
    public static final String vastEndCardViewKey = StringFog.decrypt("", "");
    public static final String nativeEndCardViewKey = StringFog.decrypt("", "");
    public static final String clickCtaViewKey = StringFog.decrypt("", "");
    public static final String baseViewKey = StringFog.decrypt("", "");
    public static final String clickMiniCardViewKey = StringFog.decrypt("", "");
    public static final String containerViewKey = StringFog.decrypt("", "");
    public static final String h5EndCardViewKey = StringFog.decrypt("", "");
    public static final String landingPageViewKey = StringFog.decrypt("", "");
    public static final String playableViewKey = StringFog.decrypt("", "");
    /**
     * Selects case 60, the OnMBMediaViewListener class.
     */
    public static final String mediaViewListenerKey = StringFog.decrypt("", "");
    /**
     * Both domain keys lead to DomainMBCommonActivity, through cases 63 and 64.
     */
    public static final String domainCommonActivityKey = StringFog.decrypt("", "");
    public static final String domainCommonActivityAltKey = StringFog.decrypt("", "");
    /**
     * More factory-slot keys, registered with slots 16 down to 12 in handlerFactories.
     */
    public static final String handlerKey16 = StringFog.decrypt("", "");
    public static final String handlerKey15 = StringFog.decrypt("", "");
    public static final String handlerKey14 = StringFog.decrypt("", "");
    public static final String handlerKey13 = StringFog.decrypt("", "");
    public static final String handlerKey12 = StringFog.decrypt("", "");
    /**
     * The last two keys of the first classForName table, selecting cases 65 and 66 for MBridgeIds
     * and RewardInfo.
     */
    public static final String mbridgeIdsKey = StringFog.decrypt("", "");
    public static final String rewardInfoKey = StringFog.decrypt("", "");

    static {
        // Result is discarded; the call itself still runs during class initialization.
        StringFog.decrypt("", "");
    }

    /**
     * Keys compared only in the second classForName table. Static fields and static blocks run in
     * textual order, so these are decoded after the static block's call has run.
     */
    public static final String bidRewardVideoHandlerKey = StringFog.decrypt("", "");
    /**
     * bidRewardVideoHandlerKey and rewardVideoHandlerInterfaceKey select second-table cases 1 and
     * 2, returning MBBidRewardVideoHandler and the IMBRRewardVideoHandler interface from the
     * newout package.
     */
    public static final String rewardVideoHandlerInterfaceKey = StringFog.decrypt("", "");
    /**
     * Selects second-table case 3, the newout RewardVideoListener, which is distinct from the
     * imported out RewardVideoListener returned by first-table case 10.
     */
    public static final String newRewardVideoListenerKey = StringFog.decrypt("", "");
    /**
     * Both config reward-video keys lead to config.activity.MBRewardVideoActivity, through cases 4
     * and 5 of the second table.
     */
    public static final String configRewardVideoActivityKey = StringFog.decrypt("", "");
    public static final String configRewardVideoActivityAltKey = StringFog.decrypt("", "");
    /**
     * Both config base-activity keys lead to config.activity.BaseActivity, through cases 6 and 7
     * of the second table.
     */
    public static final String configBaseActivityKey = StringFog.decrypt("", "");
    public static final String configBaseActivityAltKey = StringFog.decrypt("", "");
    /**
     * Keys for three foundation.tools classes, selecting second-table cases 8, 9 and 10 for
     * MIMManager, FastKV and SameMD5.
     */
    public static final String mimManagerKey = StringFog.decrypt("", "");
    public static final String fastKvKey = StringFog.decrypt("", "");
    public static final String sameMd5Key = StringFog.decrypt("", "");

    /**
     * Builds a new raw HashMap on each call, so callers get no type checking of keys or values. It
     * pairs 26 keys with IndexedFactory objects that hold this registry and slot numbers 0 through
     * 25, each slot used exactly once. HashMap.put replaces an earlier entry with an equal key. If
     * two decoded keys were the same string, the later put's factory would be kept and the map
     * would hold fewer than 26 entries.
     */
    @Override
    public final HashMap handlerFactories() {
        HashMap map = new HashMap();
        // Slot 18 and slots 10 down to 3 come first, under inline decoded keys. The order of the
        // puts matters only when two keys are equal, since HashMap keeps no insertion order.
        map.put(StringFog.decrypt("", ""), new IndexedFactory(this, 18));
        map.put(StringFog.decrypt("", ""), new IndexedFactory(this, 10));
        map.put(StringFog.decrypt("", ""), new IndexedFactory(this, 9));
        map.put(StringFog.decrypt("", ""), new IndexedFactory(this, 8));
        map.put(StringFog.decrypt("", ""), new IndexedFactory(this, 7));
        map.put(StringFog.decrypt("", ""), new IndexedFactory(this, 6));
        map.put(StringFog.decrypt("", ""), new IndexedFactory(this, 5));
        map.put(StringFog.decrypt("", ""), new IndexedFactory(this, 4));
        map.put(StringFog.decrypt("", ""), new IndexedFactory(this, 3));
        // From here the named handlerKey constants are used, so other code can read the same
        // strings through the public fields.
        map.put(handlerKey2, new IndexedFactory(this, 2));
        map.put(handlerKey1, new IndexedFactory(this, 1));
        map.put(handlerKey0, new IndexedFactory(this, 0));
        // Slots run from 25 down to 19 and then jump to 17, because slot 18 was registered at the
        // top.
        map.put(handlerKey25, new IndexedFactory(this, 25));
        map.put(handlerKey24, new IndexedFactory(this, 24));
        map.put(handlerKey23, new IndexedFactory(this, 23));
        map.put(handlerKey22, new IndexedFactory(this, 22));
        map.put(handlerKey21, new IndexedFactory(this, 21));
        map.put(handlerKey20, new IndexedFactory(this, 20));
        map.put(handlerKey19, new IndexedFactory(this, 19));
        map.put(handlerKey17, new IndexedFactory(this, 17));
        map.put(handlerKey16, new IndexedFactory(this, 16));
        map.put(handlerKey15, new IndexedFactory(this, 15));
        map.put(handlerKey14, new IndexedFactory(this, 14));
        map.put(handlerKey13, new IndexedFactory(this, 13));
        map.put(handlerKey12, new IndexedFactory(this, 12));
        // Slot 11 is the last entry, under an inline key, which completes slots 0 through 25.
        map.put(StringFog.decrypt("", ""), new IndexedFactory(this, 11));
        return map;
    }

    // Maps a lookup key to the SDK class it stands for, or null when the key is unknown.
    @Override
    public final Class classForName(String name) {
        // Holds the case number picked by the first switch, where -1 means no match and sends the
        // lookup on to the second table.
        int i;
        // name must be non-null, because calling hashCode on null throws NullPointerException. The
        // hash only picks a candidate case and equals then confirms it, so a different string with
        // a colliding hash gets -1. Each label must equal the hashCode of the key it compares
        // with. If a key's text changed but its label did not, that key would land in default and
        // this table would miss it.
        switch (name.hashCode()) {
            case -2107186802:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 22;
                    break;
                }
                i = -1;
                break;
            case -1980005015:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 27;
                    break;
                }
                i = -1;
                break;
            // Trace: a name equal to nativeEndCardViewKey hashes to -1945308362, passes equals and
            // sets i to 45. The next switch falls from 45 to the MBridgeNativeEndCardView return
            // that it shares with case 44.
            case -1945308362:
                if (name.equals(nativeEndCardViewKey)) {
                    i = 45;
                    break;
                }
                i = -1;
                break;
            case -1940754118:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 3;
                    break;
                }
                i = -1;
                break;
            case -1874906197:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 42;
                    break;
                }
                i = -1;
                break;
            case -1850171958:
                if (name.equals(bannerWebViewKey)) {
                    i = 15;
                    break;
                }
                i = -1;
                break;
            case -1766796574:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 21;
                    break;
                }
                i = -1;
                break;
            case -1728440643:
                if (name.equals(videoViewKey)) {
                    i = 41;
                    break;
                }
                i = -1;
                break;
            case -1702626105:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 40;
                    break;
                }
                i = -1;
                break;
            case -1679044855:
                if (name.equals(mediaViewListenerKey)) {
                    i = 60;
                    break;
                }
                i = -1;
                break;
            case -1656370481:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 38;
                    break;
                }
                i = -1;
                break;
            // Trace: bannerViewAltKey sets i to 14, and case 14 falls through to case 13's return.
            // It gets MBBannerView.class, the same class bannerViewKey reaches through case 13.
            case -1358506046:
                if (name.equals(bannerViewAltKey)) {
                    i = 14;
                    break;
                }
                i = -1;
                break;
            case -1355055839:
                if (name.equals(vastEndCardViewKey)) {
                    i = 43;
                    break;
                }
                i = -1;
                break;
            case -1346045035:
                if (name.equals(baseWebViewKey)) {
                    i = 37;
                    break;
                }
                i = -1;
                break;
            // domainCommonActivityKey here and domainCommonActivityAltKey in the case for
            // -239039370 set 63 and 64, which share one return.
            case -1119480813:
                if (name.equals(domainCommonActivityKey)) {
                    i = 63;
                    break;
                }
                i = -1;
                break;
            case -1091491584:
                if (name.equals(bannerWebViewAltKey)) {
                    i = 16;
                    break;
                }
                i = -1;
                break;
            case -1058625022:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 62;
                    break;
                }
                i = -1;
                break;
            case -920590771:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 52;
                    break;
                }
                i = -1;
                break;
            case -894298414:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 56;
                    break;
                }
                i = -1;
                break;
            case -667901878:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 54;
                    break;
                }
                i = -1;
                break;
            case -610610019:
                if (name.equals(rewardInfoKey)) {
                    i = 66;
                    break;
                }
                i = -1;
                break;
            case -495785498:
                if (name.equals(rewardVideoActivityKey)) {
                    i = 2;
                    break;
                }
                i = -1;
                break;
            case -453012127:
                if (name.equals(mbConfigurationKey)) {
                    i = 0;
                    break;
                }
                i = -1;
                break;
            case -374448056:
                if (name.equals(landingPageViewKey)) {
                    i = 57;
                    break;
                }
                i = -1;
                break;
            case -323393690:
                if (name.equals(bannerViewKey)) {
                    i = 13;
                    break;
                }
                i = -1;
                break;
            case -239039370:
                if (name.equals(domainCommonActivityAltKey)) {
                    i = 64;
                    break;
                }
                i = -1;
                break;
            case -156796625:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 48;
                    break;
                }
                i = -1;
                break;
            case -126256187:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 34;
                    break;
                }
                i = -1;
                break;
            case -121577375:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 31;
                    break;
                }
                i = -1;
                break;
            case -75274960:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 6;
                    break;
                }
                i = -1;
                break;
            case -33766813:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 9;
                    break;
                }
                i = -1;
                break;
            case 114573451:
                if (name.equals(imageViewKey)) {
                    i = 29;
                    break;
                }
                i = -1;
                break;
            case 154057692:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 32;
                    break;
                }
                i = -1;
                break;
            case 174921027:
                if (name.equals(containerViewKey)) {
                    i = 53;
                    break;
                }
                i = -1;
                break;
            case 329817920:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 10;
                    break;
                }
                i = -1;
                break;
            case 336960212:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 23;
                    break;
                }
                i = -1;
                break;
            case 373899945:
                if (name.equals(interstitialHandlerKey)) {
                    i = 17;
                    break;
                }
                i = -1;
                break;
            case 427609920:
                if (name.equals(h5EndCardViewKey)) {
                    i = 55;
                    break;
                }
                i = -1;
                break;
            case 604727084:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 35;
                    break;
                }
                i = -1;
                break;
            case 675209731:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 7;
                    break;
                }
                i = -1;
                break;
            case 713779451:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 50;
                    break;
                }
                i = -1;
                break;
            case 745946635:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 20;
                    break;
                }
                i = -1;
                break;
            case 824636291:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 8;
                    break;
                }
                i = -1;
                break;
            case 858158177:
                if (name.equals(playableViewKey)) {
                    i = 59;
                    break;
                }
                i = -1;
                break;
            case 888727913:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 1;
                    break;
                }
                i = -1;
                break;
            case 892841421:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 25;
                    break;
                }
                i = -1;
                break;
            case 897829864:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 36;
                    break;
                }
                i = -1;
                break;
            case 950749305:
                if (name.equals(baseViewKey)) {
                    i = 49;
                    break;
                }
                i = -1;
                break;
            case 989671232:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 44;
                    break;
                }
                i = -1;
                break;
            case 1014009286:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 46;
                    break;
                }
                i = -1;
                break;
            case 1050400725:
                if (name.equals(windVaneWebViewKey)) {
                    i = 39;
                    break;
                }
                i = -1;
                break;
            case 1074855404:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 58;
                    break;
                }
                i = -1;
                break;
            case 1118286493:
                if (name.equals(imageViewAltKey)) {
                    i = 30;
                    break;
                }
                i = -1;
                break;
            case 1139753057:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 24;
                    break;
                }
                i = -1;
                break;
            case 1297340448:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 12;
                    break;
                }
                i = -1;
                break;
            case 1331885131:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 33;
                    break;
                }
                i = -1;
                break;
            case 1342927760:
                if (name.equals(interstitialActivityKey)) {
                    i = 11;
                    break;
                }
                i = -1;
                break;
            case 1357502028:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 28;
                    break;
                }
                i = -1;
                break;
            case 1424096196:
                if (name.equals(baseActivityKey)) {
                    i = 4;
                    break;
                }
                i = -1;
                break;
            case 1492060322:
                if (name.equals(mbridgeIdsKey)) {
                    i = 65;
                    break;
                }
                i = -1;
                break;
            case 1505622627:
                if (name.equals(StringFog.decrypt("", ""))) {
                    i = 61;
                    break;
                }
                i = -1;
                break;
            case 1664904176:
                if (name.equals(clickCtaViewKey)) {
                    i = 47;
                    break;
                }
                i = -1;
                break;
            case 1855930960:
                if (name.equals(interstitialVideoHandlerKey)) {
                    i = 18;
                    break;
                }
                i = -1;
                break;
            case 1884374718:
                if (name.equals(rewardVideoHandlerKey)) {
                    i = 19;
                    break;
                }
                i = -1;
                break;
            case 2041991951:
                if (name.equals(commonActivityKey)) {
                    i = 5;
                    break;
                }
                i = -1;
                break;
            case 2073767153:
                if (name.equals(clickMiniCardViewKey)) {
                    i = 51;
                    break;
                }
                i = -1;
                break;
            case 2118015322:
                if (name.equals(browserViewKey)) {
                    i = 26;
                    break;
                }
                i = -1;
                break;
            default:
                i = -1;
                break;
        }
        // Turns the case number into a class. A case with no return of its own falls through to
        // the next one, so pairs such as 13/14 or 36/37 share a class. AbstractJSActivity is
        // reached from two numbers that are not adjacent, 3 and 62, each with its own return.
        switch (i) {
            case 0:
                return MBConfiguration.class;
            case 1:
                return MBridgeSDKFactory.class;
            case 2:
                return MBRewardVideoActivity.class;
            case 3:
                return AbstractJSActivity.class;
            case 4:
                return MBBaseActivity.class;
            case 5:
                return MBCommonActivity.class;
            // Campaign comes from the out package and CampaignEx from foundation.entity, so keys
            // for cases 6 and 7 lead to different types.
            case 6:
                return Campaign.class;
            case 7:
                return CampaignEx.class;
            case 8:
                return InterVideoOutListener.class;
            case 9:
                return InterstitialVideoListener.class;
            case 10:
                return RewardVideoListener.class;
            case 11:
                return MBInterstitialActivity.class;
            case 12:
                return InterstitialListener.class;
            case 13:
            case 14:
                return MBBannerView.class;
            case 15:
            case 16:
                return MBBannerWebView.class;
            case 17:
                return MBInterstitialHandler.class;
            case 18:
                return MBInterstitialVideoHandler.class;
            case 19:
                return MBRewardVideoHandler.class;
            case 20:
                return NativeListener.class;
            // Cases 20 to 22 return NativeListener and two of its nested types, each under a
            // separate key.
            case 21:
                return NativeListener.NativeTrackingListener.class;
            case 22:
                return NativeListener.NativeAdListener.class;
            case 23:
                return CampaignUnit.class;
            case 24:
                return BaseFragment.class;
            case 25:
            case 26:
                return BrowserView.class;
            case 27:
                return WebViewFragment.class;
            case 28:
                return CommonJumpLoader.class;
            case 29:
            case 30:
                return MBImageView.class;
            case 31:
                return MBridgeSDK.class;
            case 32:
                return MBridgeConstans.class;
            case 33:
                return LoadingActivity.class;
            case 34:
                return IDownloadListener.class;
            // interstitial is the lower-case class imported from interstitial.signalcommon, not
            // one of the handler or activity types.
            case 35:
                return interstitial.class;
            case 36:
            case 37:
                return BaseWebView.class;
            case 38:
            case 39:
                return WindVaneWebView.class;
            case 40:
            case 41:
                return MBridgeVideoView.class;
            case 42:
            case 43:
                return MBridgeVastEndCardView.class;
            case 44:
            case 45:
                return MBridgeNativeEndCardView.class;
            case 46:
            case 47:
                return MBridgeClickCTAView.class;
            case 48:
            case 49:
                return MBridgeBaseView.class;
            case 50:
            case 51:
                return MBridgeClickMiniCardView.class;
            case 52:
            case 53:
                return MBridgeContainerView.class;
            case 54:
            case 55:
                return MBridgeH5EndCardView.class;
            case 56:
            case 57:
                return MBridgeLandingPageView.class;
            case 58:
            case 59:
                return MBridgePlayableView.class;
            case 60:
                return OnMBMediaViewListener.class;
            case 61:
                return BannerAdListener.class;
            case 62:
                return AbstractJSActivity.class;
            case 63:
            case 64:
                return DomainMBCommonActivity.class;
            case 65:
                return MBridgeIds.class;
            case 66:
                return RewardInfo.class;
            default:
                // Keys not matched above: newer or alternative SDK classes.
                int i2;
                // Hashes name again and applies the same check as the first table: the hash picks
                // a candidate case and equals confirms it. Only names that got -1 above reach this
                // point.
                switch (name.hashCode()) {
                    case -1789471684:
                        if (name.equals(mimManagerKey)) {
                            i2 = 8;
                            break;
                        }
                        i2 = -1;
                        break;
                    case -1613020512:
                        if (name.equals(configBaseActivityKey)) {
                            i2 = 6;
                            break;
                        }
                        i2 = -1;
                        break;
                    case -1258619456:
                        if (name.equals(newRewardVideoListenerKey)) {
                            i2 = 3;
                            break;
                        }
                        i2 = -1;
                        break;
                    case -828904331:
                        if (name.equals(configRewardVideoActivityAltKey)) {
                            i2 = 5;
                            break;
                        }
                        i2 = -1;
                        break;
                    case -765829320:
                        if (name.equals(sameMd5Key)) {
                            i2 = 10;
                            break;
                        }
                        i2 = -1;
                        break;
                    case 450781617:
                        if (name.equals(configBaseActivityAltKey)) {
                            i2 = 7;
                            break;
                        }
                        i2 = -1;
                        break;
                    case 834115686:
                        if (name.equals(bidRewardVideoHandlerKey)) {
                            i2 = 1;
                            break;
                        }
                        i2 = -1;
                        break;
                    case 1499766450:
                        if (name.equals(rewardVideoHandlerInterfaceKey)) {
                            i2 = 2;
                            break;
                        }
                        i2 = -1;
                        break;
                    case 1884374718:
                        if (name.equals(rewardVideoHandlerKey)) {
                            i2 = 0;
                            break;
                        }
                        i2 = -1;
                        break;
                    case 2024253542:
                        if (name.equals(configRewardVideoActivityKey)) {
                            i2 = 4;
                            break;
                        }
                        i2 = -1;
                        break;
                    case 2097161959:
                        if (name.equals(fastKvKey)) {
                            i2 = 9;
                            break;
                        }
                        i2 = -1;
                        break;
                    default:
                        i2 = -1;
                        break;
                }
                switch (i2) {
                    // Cases 0 and 3 use fully qualified newout names because
                    // out.MBRewardVideoHandler and out.RewardVideoListener are imported under the
                    // same simple names.
                    case 0:
                        return com.mbridge.msdk.newout.MBRewardVideoHandler.class;
                    case 1:
                        return MBBidRewardVideoHandler.class;
                    case 2:
                        return IMBRRewardVideoHandler.class;
                    case 3:
                        return com.mbridge.msdk.newout.RewardVideoListener.class;
                    // Cases 4 and 5 fall through to config.activity.MBRewardVideoActivity, which
                    // differs from the imported reward.player class that first-table case 2
                    // returns.
                    case 4:
                    case 5:
                        return com.mbridge.msdk.config.activity.MBRewardVideoActivity.class;
                    case 6:
                    case 7:
                        return BaseActivity.class;
                    case 8:
                        return MIMManager.class;
                    case 9:
                        return FastKV.class;
                    case 10:
                        return SameMD5.class;
                    // Any name found in neither table ends here as null, including one whose hash
                    // matches a label but whose text differs, so callers must handle a null class.
                    default:
                        return null;
                }
        }
    }

    /**
     * Takes the configHelper field from the SdkHolder singleton and passes null,
     * MBConfiguration.class and a decoded field name to its readField, returning whatever that
     * call gives back. The cast throws ClassCastException if configHelper holds an object of any
     * other type.
     */
    @Override
    public final String getConfigValue() {
        ConfigHelper configHelper = (ConfigHelper) SdkHolder.getInstance().configHelper;
        // The field name is decoded on every call rather than kept in a static constant like the
        // lookup keys.
        String fieldName = StringFog.decrypt("", "");
        return configHelper.readField(null, MBConfiguration.class, fieldName);
    }

    /**
     * The only constructor. The name goes straight to ServiceRegistry, and this class declares no
     * instance fields of its own.
     */
    public MBridgeClassRegistry(String name) {
        super(name);
    }
}
