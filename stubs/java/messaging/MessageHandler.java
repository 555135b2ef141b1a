// Stand-in for androidx.webkit's web-message listener type (not linked here; the OMID utils/i_2 copies name it messaging.MessageHandler): a bare type.
package messaging;

public interface MessageHandler {
}
