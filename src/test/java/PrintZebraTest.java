/*
 * Tests load an applet page through HtmlUnit and check two things: the text the applet paints, and
 * the bytes added to a label output file. Each label check records the file size first. After a
 * fixed wait it reads only the bytes past that offset, so output from earlier runs is ignored. The
 * output file must already exist, because Files.size throws otherwise.
 */
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import java.applet.Applet;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.swing.DebugGraphics;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.BrowserVersion;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.WebWindow;
import com.gargoylesoftware.htmlunit.html.HtmlApplet;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

public class PrintZebraTest {
    static final Path LABELS = Paths.get("/tmp/zebra.out"), EXAMPLE = Paths.get("example.html");
    final WebClient client = new WebClient(BrowserVersion.INTERNET_EXPLORER);

    Applet open(Path page) throws Exception {
        client.getOptions().setAppletEnabled(true);
        // The applet is found by element id and cast, so the page must have an applet with id
        // "zebra".
        return ((HtmlApplet) client.<HtmlPage>getPage(page.toUri().toURL()).getElementById("zebra")).getApplet();
    }

    // paints as AWT would and returns what was drawn
    static String paint(Applet applet) {
        ByteArrayOutputStream drawn = new ByteArrayOutputStream();
        // The log stream is static, so it is shared by every DebugGraphics in the JVM.
        DebugGraphics.setLogStream(new PrintStream(drawn));
        // The 1x1 image is only a drawing target; the assertions read the log, not the pixels.
        DebugGraphics g = new DebugGraphics(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics());
        g.setDebugOptions(DebugGraphics.LOG_OPTION);
        applet.paint(g);
        return drawn.toString();
    }

    // what the stand-in printer got after it held size bytes, once CUPS had time to send it
    static byte[] printed(long size) throws Exception {
        Thread.sleep(3000);
        byte[] all = Files.readAllBytes(LABELS);
        // The offset taken before the action must not be beyond the current file length, or
        // copyOfRange throws.
        return Arrays.copyOfRange(all, (int) size, all.length);
    }

    @Test
    public void firstPaintPrintsTheLabelOnceAsUtf8() throws Exception {
        Applet applet = open(EXAMPLE);
        long size = Files.size(LABELS);
        assertTrue(paint(applet).contains("\"Printing\""));
        // Painting a second time must not print again, since the bytes must equal exactly one copy
        // of the label.
        paint(applet);
        assertArrayEquals(applet.getParameter("zebracode").getBytes(UTF_8), printed(size));
    }

    @Test
    public void unknownPrinterShowsErrorAndPrintsNothing() throws Exception {
        Path page = Paths.get("target/nowhere.html");
        // The page is derived from the example by renaming the printer, so no matching printer
        // exists.
        Files.write(page, new String(Files.readAllBytes(EXAMPLE), UTF_8)
                .replace("ZebraStub", "Nowhere").replace("target/", "").getBytes(UTF_8));
        Applet applet = open(page);
        long size = Files.size(LABELS);
        assertTrue(paint(applet).contains("\"Error: Nowhere not found\""));
        assertEquals(0, printed(size).length);
    }

    @Test
    public void pageClosesItsWindowThroughTheApplet() throws Exception {
        open(EXAMPLE);
        WebWindow window = client.getCurrentWindow();
        // Waits up to ten seconds for the page's scripts to close the window.
        client.waitForBackgroundJavaScript(10000);
        assertTrue(window.isClosed());
    }

    @Test
    public void mainPrintsTheLabelGivenOnTheCommandLine() throws Exception {
        long size = Files.size(LABELS);
        PrintZebra.main(new String[] {"ebraSt", "^XA^FDmain^FS^XZ"});
        assertArrayEquals("^XA^FDmain^FS^XZ".getBytes(UTF_8), printed(size));
    }
}
