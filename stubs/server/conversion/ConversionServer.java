// Stand-in for the conversion server that the app talks to. It listens on a loopback port; the app's
// addresses stay as written, and the JVM's proxy setting (http.proxyHost, http.proxyPort) points
// them here, so requests are answered by their path. PDFBox, Apache POI, ImageIO and Debian's
// tesseract do the conversions; photo to cartoon and the ID-photo backgrounds are plain stand-ins.
// Run: see the README.
package conversion;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.sl.usermodel.PictureData;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFPictureData;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

public class ConversionServer {
    /** The version that update.json offers: newer than the app's versionCode. */
    static final String UPDATE_VERSION = "2";
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** A finished job: the result file, its name and, for OCR, the recognised text. */
    private static class Result {
        final byte[] body;
        final String name;
        final String text;

        Result(byte[] body, String name, String text) {
            this.body = body;
            this.name = name;
            this.text = text;
        }
    }

    private final Map<String, Result> results = new ConcurrentHashMap<>();
    private final HttpServer server;

    public ConversionServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        ConversionServer server = new ConversionServer(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("conversion server on 127.0.0.1:" + server.port()
                + " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port() + ")");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        try {
            if (exchange.getRequestURI().getPath().endsWith("/update.json")) {
                String host = exchange.getRequestURI().getHost();
                reply(exchange, 200, json("version", UPDATE_VERSION, "url", "http://" + host + "/download/magictools.apk"), null);
            } else if (path.length > 1 && path[path.length - 1].endsWith(".apk")) {
                reply(exchange, 200, apk(), null);
            } else if (path.length == 4 && "POST".equals(exchange.getRequestMethod())) {
                upload(exchange, path[1], Integer.parseInt(path[2]), path[3]);
            } else if (path.length == 3 && "finishstatus".equals(path[1])) {
                Result result = results.get(path[2]);
                String status = result == null ? "waiting" : "success";
                String text = result == null ? null : result.text;
                reply(exchange, 200, json("status", status, "code", path[2], "context", text), null);
            } else if (path.length == 3 && "downloadfile".equals(path[1]) && results.containsKey(path[2])) {
                Result result = results.get(path[2]);
                reply(exchange, 200, result.body, result.name);
            } else {
                reply(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        }
    }

    private void upload(HttpExchange exchange, String kind, int code, String sign) throws Exception {
        List<String> names = new ArrayList<>();
        List<byte[]> files = multipart(exchange, names);
        if (files.isEmpty()) {
            throw new IOException("no file uploaded");
        }
        String base = names.get(0).replaceAll("\\.[^.]*$", "");
        Result result;
        if ("pdf2doc".equals(kind)) {
            result = pdf(code, files, base);
        } else if ("ocrtotext".equals(kind)) {
            String text = ocr(files.get(0));
            result = new Result(docx(text), base + ".docx", text);
        } else if ("phototocartoon".equals(kind)) {
            result = new Result(image(posterize(ImageIO.read(new ByteArrayInputStream(files.get(0)))), "png"), base + ".png", null);
        } else {
            result = images(code, files, base);
        }
        results.put(sign, result);
        reply(exchange, 200, json("code", sign, "status", "success", "context", result.text), null);
    }

    private Result pdf(int code, List<byte[]> files, String base) throws Exception {
        if (code == 15) {
            PDFMergerUtility merger = new PDFMergerUtility();
            for (byte[] file : files) {
                merger.addSource(new RandomAccessReadBuffer(file));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            merger.setDestinationStream(out);
            merger.mergeDocuments(null);
            return new Result(out.toByteArray(), base + "_merged.pdf", null);
        }
        try (PDDocument document = Loader.loadPDF(files.get(0))) {
            String text = new PDFTextStripper().getText(document);
            switch (code) {
                case 1:
                    return new Result(docx(text), base + ".docx", null);
                case 2:
                    return new Result(image(stack(pages(document), false), "png"), base + ".png", null);
                case 3: {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    document.save(out);
                    return new Result(out.toByteArray(), base + "_compressed.pdf", null);
                }
                case 4:
                    return new Result(pptx(pages(document)), base + ".pptx", null);
                case 5:
                    return new Result(xlsx(text), base + ".xlsx", null);
                case 14:
                    return new Result(text.getBytes(StandardCharsets.UTF_8), base + ".txt", null);
                default:
                    throw new IOException("unknown pdf code " + code);
            }
        }
    }

    private Result images(int code, List<byte[]> files, String base) throws Exception {
        List<BufferedImage> images = new ArrayList<>();
        for (byte[] file : files) {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(file));
            if (image == null) {
                throw new IOException("not an image");
            }
            images.add(image);
        }
        switch (code) {
            case 6:
                return new Result(image(stack(images, false), "png"), base + ".png", null);
            case 7:
                return new Result(pdfOf(images), base + ".pdf", null);
            case 10:
                return new Result(image(idCard(images), "jpg"), base + "_card.jpg", null);
            case 12:
                return new Result(image(stack(images, true), "png"), base + "_scan.png", null);
            case 131:
                return new Result(image(background(images.get(0), Color.WHITE), "png"), base + "_white.png", null);
            case 132:
                return new Result(image(background(images.get(0), Color.BLUE), "png"), base + "_blue.png", null);
            case 133:
                return new Result(image(background(images.get(0), Color.RED), "png"), base + "_red.png", null);
            default:
                throw new IOException("unknown image code " + code);
        }
    }

    private static List<BufferedImage> pages(PDDocument document) throws IOException {
        PDFRenderer renderer = new PDFRenderer(document);
        List<BufferedImage> pages = new ArrayList<>();
        for (int i = 0; i < document.getNumberOfPages(); i++) {
            pages.add(renderer.renderImageWithDPI(i, 72));
        }
        return pages;
    }

    /** The images one under another, in grey when asked. */
    static BufferedImage stack(List<BufferedImage> images, boolean grey) {
        int width = 0, height = 0;
        for (BufferedImage image : images) {
            width = Math.max(width, image.getWidth());
            height += image.getHeight();
        }
        BufferedImage out = new BufferedImage(width, height, grey ? BufferedImage.TYPE_BYTE_GRAY : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        int y = 0;
        for (BufferedImage image : images) {
            g.drawImage(image, 0, y, null);
            y += image.getHeight();
        }
        g.dispose();
        return out;
    }

    /** Front above back on one white card. */
    static BufferedImage idCard(List<BufferedImage> sides) {
        int margin = 20;
        BufferedImage stacked = stack(sides, false);
        BufferedImage card = new BufferedImage(stacked.getWidth() + 2 * margin,
                stacked.getHeight() + (sides.size() + 1) * margin, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = card.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, card.getWidth(), card.getHeight());
        int y = margin;
        for (BufferedImage side : sides) {
            g.drawImage(side, margin, y, null);
            y += side.getHeight() + margin;
        }
        g.dispose();
        return card;
    }

    /** Four levels a channel. */
    static BufferedImage posterize(BufferedImage image) {
        BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                int r = (rgb >> 16 & 0xff) / 64 * 85, g = (rgb >> 8 & 0xff) / 64 * 85, b = (rgb & 0xff) / 64 * 85;
                out.setRGB(x, y, r << 16 | g << 8 | b);
            }
        }
        return out;
    }

    /** The pixels close to the top-left corner's colour become the new background. */
    static BufferedImage background(BufferedImage image, Color color) {
        BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        int corner = image.getRGB(0, 0);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                int distance = Math.abs((rgb >> 16 & 0xff) - (corner >> 16 & 0xff))
                        + Math.abs((rgb >> 8 & 0xff) - (corner >> 8 & 0xff)) + Math.abs((rgb & 0xff) - (corner & 0xff));
                out.setRGB(x, y, distance < 60 ? color.getRGB() : rgb);
            }
        }
        return out;
    }

    private static String ocr(byte[] file) throws Exception {
        File input = File.createTempFile("ocr", ".img");
        try {
            Files.write(input.toPath(), file);
            Process process = new ProcessBuilder("tesseract", input.getPath(), "stdout").redirectErrorStream(false).start();
            byte[] out = process.getInputStream().readAllBytes();
            process.getErrorStream().readAllBytes();
            if (process.waitFor() != 0) {
                throw new IOException("tesseract failed");
            }
            return new String(out, StandardCharsets.UTF_8).trim();
        } finally {
            input.delete();
        }
    }

    private static byte[] image(BufferedImage image, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    private static byte[] pdfOf(List<BufferedImage> images) throws IOException {
        try (PDDocument document = new PDDocument()) {
            for (BufferedImage image : images) {
                PDPage page = new PDPage(new PDRectangle(image.getWidth(), image.getHeight()));
                document.addPage(page);
                PDImageXObject picture = LosslessFactory.createFromImage(document, image);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.drawImage(picture, 0, 0);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }

    private static byte[] docx(String text) throws IOException {
        try (XWPFDocument document = new XWPFDocument()) {
            for (String line : text.split("\\R")) {
                document.createParagraph().createRun().setText(line);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.write(out);
            return out.toByteArray();
        }
    }

    private static byte[] xlsx(String text) throws IOException {
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            XSSFSheet sheet = workbook.createSheet();
            int row = 0;
            for (String line : text.split("\\R")) {
                if (!line.trim().isEmpty()) {
                    sheet.createRow(row++).createCell(0).setCellValue(line);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            workbook.write(out);
            return out.toByteArray();
        }
    }

    private static byte[] pptx(List<BufferedImage> pages) throws IOException {
        try (XMLSlideShow show = new XMLSlideShow()) {
            if (!pages.isEmpty()) {
                show.setPageSize(new java.awt.Dimension(pages.get(0).getWidth(), pages.get(0).getHeight()));
            }
            for (BufferedImage page : pages) {
                XSLFPictureData picture = show.addPicture(image(page, "png"), PictureData.PictureType.PNG);
                XSLFSlide slide = show.createSlide();
                slide.createPicture(picture).setAnchor(new java.awt.Rectangle(0, 0, page.getWidth(), page.getHeight()));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            show.write(out);
            return out.toByteArray();
        }
    }

    /** The update's package: a zip, as an APK is. */
    private static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(UPDATE_VERSION.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** The file parts of a multipart/form-data body, in order; their file names go into names. */
    private static List<byte[]> multipart(HttpExchange exchange, List<String> names) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] boundary = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.UTF_8);
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] padded = new byte[body.length + 2];
        padded[0] = '\r';
        padded[1] = '\n';
        System.arraycopy(body, 0, padded, 2, body.length);
        List<byte[]> files = new ArrayList<>();
        int start = indexOf(padded, boundary, 0);
        while (start >= 0) {
            int headers = start + boundary.length + 2;
            int data = indexOf(padded, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), headers);
            int end = indexOf(padded, boundary, headers);
            if (data < 0 || end < 0 || data > end) {
                break;
            }
            Matcher name = FILE_NAME.matcher(new String(padded, headers, data - headers, StandardCharsets.UTF_8));
            if (name.find()) {
                names.add(name.group(1));
                files.add(java.util.Arrays.copyOfRange(padded, data + 4, end));
            }
            start = end;
        }
        return files;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] json(String... keysAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] == null) {
                continue;
            }
            if (json.length() > 1) {
                json.append(", ");
            }
            json.append('"').append(keysAndValues[i]).append("\": \"")
                    .append(keysAndValues[i + 1].replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\t", " ").replace("\r", "").replace("\f", "")).append('"');
        }
        return json.append('}').toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, byte[] body, String fileName) throws IOException {
        if (fileName != null) {
            exchange.getResponseHeaders().set("Content-Disposition",
                    "attachment; filename=\"" + URLEncoder.encode(fileName, "UTF-8") + "\"");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
