/*
 * Sends a raw printer-command string to the first print service whose name contains a requested
 * printer name, either from an applet page or from the command line. Input lands in static fields:
 * init reads applet parameters, or main takes the printer name and command text from its
 * arguments. ZebraPrint then looks up services, prints to the first match and records the outcome
 * in PrinterIsFound, which paint reads to draw a status line.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.DocAttributeSet;

import netscape.javascript.JSObject;

public class PrintZebra extends Applet {
    private static String pacient, barcode, codeformat, lpu_bulding;
    private static String fontsize, PrinterName;
    /**
     * Set to PrinterName once a matching service is chosen, and cleared again if printing throws;
     * null means nothing was printed.
     */
    private static String PrinterIsFound;
    private static String zebracode;
    /**
     * Guards paint so the job is sent on the first repaint only, not on every redraw.
     */
    private static boolean firstPaint;


    public void init() {
        PrinterIsFound = null;
        //Считываем приходящие параметры.
        PrinterName = getParameter("PrinterName");
        pacient = getParameter("pacient");
        lpu_bulding = getParameter("lpu_bulding");
        barcode = getParameter("barcode");
        fontsize = getParameter("fontsize");
        codeformat = getParameter("codeformat");
        zebracode = getParameter("zebracode");
        firstPaint=true;
        // Missing parameters get defaults, so ZebraPrint always has a string to send.
        if (pacient == null) pacient = "\u0420\u045b\u0421\u20ac\u0420\u0451\u0420\u00b1\u0420\u0454\u0420\u00b0";
        if (barcode == null) barcode = "000000";
        if (fontsize == null) fontsize = "10";
        if (codeformat == null) codeformat = "128";
        if (zebracode == null) zebracode = "";
    }


    public static void main(String[] args) {
        // Fewer than two arguments throws ArrayIndexOutOfBoundsException here.
        PrinterName = args[0];
        zebracode = args[1];
        ZebraPrint();
    }

    public static void ZebraPrint() {


        // AUTOSENSE lists only services that accept a byte stream whose type they detect
        // themselves.
        DocFlavor myFormat = DocFlavor.INPUT_STREAM.AUTOSENSE;
        PrintService printService[] = PrintServiceLookup.lookupPrintServices
                (myFormat, null);


        if (printService.length > 0) {
//print to the printer that is the first instance of PrinterName

            PrintService service = null;

            for (PrintService p : printService) {
                // This is a substring match, so "Label" would match a service named "Office Label
                // 2".
                if (!p.getName().contains(PrinterName)) continue;  //надо вывести на заданный принтер
                PrinterIsFound = PrinterName;
                service = p;
                InputStream stringStream = new ByteArrayInputStream(zebracode.getBytes(StandardCharsets.UTF_8));
                DocPrintJob pj = service.createPrintJob();
                DocAttributeSet das = null;
                Doc doc = new SimpleDoc(stringStream, myFormat, das);
                try {
                    pj.print(doc, null);
                } catch (PrintException e) {
                    e.printStackTrace();
                    PrinterIsFound = null;
                }

                // Returning after the first match sends one job; with no match PrinterIsFound
                // stays null.
                return;

            }
        } else {
            System.out.println("No PDF printer available.");
        }
    }

    public void closeWindow() {
        // Asks the hosting browser window to close itself through the JavaScript bridge.
        JSObject.getWindow(this).eval("self.close();");
    }

    public void paint(Graphics g) {
        if (firstPaint)      //если справка еще не выведена
        {
            ZebraPrint();
            firstPaint=false;
            }

        // PrinterIsFound holds the same reference as PrinterName once a matching printer was used
        if (PrinterIsFound == PrinterName)
            g.drawString("Printing", 10, 10);
        else
            g.drawString("Error: " + PrinterName + " not found", 10, 10);


    }

}
