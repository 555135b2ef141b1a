// Stand-in for a bundled media library's EBML element parser (not served here; media.ebml.EbmlReader creates one): a bare type.
package parsing;

public class ElementParser {
}
