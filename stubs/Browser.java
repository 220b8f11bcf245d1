// Stand-in for a web browser with the Java plug-in: HtmlUnit opens the page, loads its applet and
// serves LiveConnect; the applet is shown in an AWT Frame, where AWT paints it. When the page closes
// its window, the frame goes and the program ends.
import java.awt.Frame;
import java.io.File;

import com.gargoylesoftware.htmlunit.BrowserVersion;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.WebWindowAdapter;
import com.gargoylesoftware.htmlunit.WebWindowEvent;
import com.gargoylesoftware.htmlunit.html.HtmlApplet;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

public class Browser {
    public static void main(String[] args) throws Exception {
        WebClient client = new WebClient(BrowserVersion.INTERNET_EXPLORER);
        client.getOptions().setAppletEnabled(true);
        Frame frame = new Frame(args[0]);
        client.addWebWindowListener(new WebWindowAdapter() {
            @Override
            public void webWindowClosed(WebWindowEvent event) {
                frame.dispose();
            }
        });
        HtmlPage page = client.getPage(new File(args[0]).toURI().toURL());
        frame.add(((HtmlApplet) page.getElementsByTagName("applet").get(0)).getApplet());
        frame.setSize(320, 80);
        frame.setVisible(true);
    }
}
