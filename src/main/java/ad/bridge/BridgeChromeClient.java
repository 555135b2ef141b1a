/*
 * A WebChromeClient that hands every JavaScript prompt message to a listener without showing a
 * dialog. It reports the page as loaded once, the first time progress reaches 100.
 */
package ad.bridge;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class BridgeChromeClient extends WebChromeClient
{
  public final BridgeListener listener;
  public boolean pageLoaded = false;

  public BridgeChromeClient( BridgeListener listener )
    {
    super();
    this.listener = listener;
    }

  @Override
  public final boolean onJsPrompt( WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult )
    {
    listener.onMessage( webView, message );
    // Confirming the prompt and returning true marks it as handled, so the WebView shows no dialog
    // and the page's prompt call returns.
    jsPromptResult.confirm();
    return true;
    }

  @Override
  public final void onProgressChanged( WebView webView, int i )
    {
    // The pageLoaded flag makes this one-shot, so progress reaching 100 again never calls
    // onPageLoaded a second time.
    if( i == 100 && !pageLoaded )
      {
      pageLoaded = true;
      listener.onPageLoaded( webView );
      }
    }
  }
