/*
 * Action handler that decodes the first invocation argument, a protobuf ByteString, into a Java
 * String using UTF-8.
 */
package ad.bridge;

import com.explorestack.protobuf.ByteString;

import java.util.ArrayList;

import ad.bridge.app.net.InvocationContext;

public final class ByteStringConverter implements ActionHandler {
    public final BannerOwner host;

    public ByteStringConverter(BannerOwner bannerOwner) {
        this.host = bannerOwner;
    }

    @Override
    public final Object invoke(ArrayList arrayList, InvocationContext invocationContext) {
        ByteString byteString = (ByteString) arrayList.get(0);
        // Calling getClass on a null host throws NullPointerException, so a missing BannerOwner
        // fails before any decoding happens.
        this.host.getClass();
        return byteString.toStringUtf8();
    }
}
