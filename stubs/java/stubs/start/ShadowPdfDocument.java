// The host's part (README "Start"): the device's PDF writer (android.graphics.pdf.PdfDocument), whose native part
// Robolectric lacks. Each page is a canvas drawing into a white bitmap of the page's size (one pixel a point), and the
// document is written as a PDF file with one image per page. Needs Robolectric's native graphics
// (@GraphicsMode(NATIVE)), which draws the canvas. Registered for the start host and every test in
// src/test/resources/robolectric.properties.
package stubs.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.DeflaterOutputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Unlike the platform's PdfDocument, which records drawing as vector PDF content, this shadow
 * rasterizes each page into a white bitmap kept under its document handle, one pixel per point.
 * Writing then outputs a PDF in which each page is a single compressed RGB image, so alpha is
 * dropped and text cannot be selected.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    /** The pages of each open document, by its handle. */
    private static final Map<Long, List<Bitmap>> documents = new ConcurrentHashMap<>();
    private static final AtomicLong lastHandle = new AtomicLong();

    @Implementation
    protected long nativeCreateDocument() {
        long handle = lastHandle.incrementAndGet();
        documents.put(handle, new ArrayList<>());
        return handle;
    }

    /** A raster canvas on the page's bitmap; the page's canvas owns it and frees it when the page is finished. */
    @Implementation
    protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom)
            throws ReflectiveOperationException {
        Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        documents.get(document).add(page);
        Method initRaster = Canvas.class.getDeclaredMethod("nInitRaster", long.class);
        initRaster.setAccessible(true);
        return (long) initRaster.invoke(null, page.getNativeInstance());
    }

    @Implementation
    protected void nativeFinishPage(long document) {}

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        List<Bitmap> pages = documents.get(document);
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) kids.append(3 + 3 * i).append(" 0 R ");
        write(pdf, "%PDF-1.4\n");
        object(pdf, offsets, "<< /Type /Catalog /Pages 2 0 R >>", null);
        object(pdf, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>", null);
        for (int i = 0; i < pages.size(); i++) {
            Bitmap page = pages.get(i);
            int w = page.getWidth(), h = page.getHeight(), n = 3 + 3 * i;
            object(pdf, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Resources << /XObject << /Im"
                    + i + " " + (n + 2) + " 0 R >> >> /Contents " + (n + 1) + " 0 R >>", null);
            byte[] content = ("q " + w + " 0 0 " + h + " 0 0 cm /Im" + i + " Do Q").getBytes(StandardCharsets.US_ASCII);
            object(pdf, offsets, "<< /Length " + content.length + " >>", content);
            int[] pixels = new int[w * h];
            page.getPixels(pixels, 0, w, 0, 0, w, h);
            ByteArrayOutputStream rgb = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflate = new DeflaterOutputStream(rgb)) {
                for (int p : pixels) {
                    deflate.write(p >> 16);
                    deflate.write(p >> 8);
                    deflate.write(p);
                }
            }
            object(pdf, offsets, "<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length " + rgb.size() + " >>",
                    rgb.toByteArray());
        }
        int xref = pdf.size();
        write(pdf, "xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) write(pdf, String.format("%010d 00000 n \n", offset));
        write(pdf, "trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        pdf.writeTo(out);
    }

    @Implementation
    protected void nativeClose(long document) {
        documents.remove(document);
    }

    private static void object(ByteArrayOutputStream pdf, List<Integer> offsets, String dictionary, byte[] stream)
            throws IOException {
        offsets.add(pdf.size());
        write(pdf, offsets.size() + " 0 obj\n" + dictionary + "\n");
        if (stream != null) {
            write(pdf, "stream\n");
            pdf.write(stream);
            write(pdf, "\nendstream\n");
        }
        write(pdf, "endobj\n");
    }

    private static void write(ByteArrayOutputStream pdf, String text) throws IOException {
        pdf.write(text.getBytes(StandardCharsets.US_ASCII));
    }
}
