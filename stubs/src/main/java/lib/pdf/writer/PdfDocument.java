// Stand-in for the small PDF writer lib.pdf.writer.PdfDocument: it hands the pages on to Apache PDFBox.
package lib.pdf.writer;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDFontFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A document of pages of the given size in points. Text is placed in PDF user space (origin
 * bottom-left). A page is started by the first text after the start or after nextPage(), so no
 * page stays empty; build() gives at least one page.
 */
public class PdfDocument {

	private final PDDocument document = new PDDocument();
	private final PDRectangle pageSize;
	private final Map<String, PDFont> fonts = new HashMap<String, PDFont>();
	private PDPageContentStream content;
	private PDFont font;

	public PdfDocument(int width, int height) {
		pageSize = new PDRectangle(width, height);
		setFont("Type1", "Helvetica", "WinAnsiEncoding");
	}

	/** One of the standard fonts, e.g. ("Type1", "Helvetica-Bold", "WinAnsiEncoding"). */
	public void setFont(String subtype, String baseFont, String encoding) {
		String key = subtype + "/" + baseFont + "/" + encoding;
		font = fonts.get(key);
		if (font == null) {
			COSDictionary dictionary = new COSDictionary();
			dictionary.setItem(COSName.TYPE, COSName.FONT);
			dictionary.setItem(COSName.SUBTYPE, COSName.getPDFName(subtype));
			dictionary.setItem(COSName.BASE_FONT, COSName.getPDFName(baseFont));
			dictionary.setItem(COSName.ENCODING, COSName.getPDFName(encoding));
			try {
				font = PDFontFactory.createFont(dictionary);
			} catch (IOException e) {
				throw new IllegalArgumentException(key, e);
			}
			fonts.put(key, font);
		}
	}

	/** Line breaks and tabs become spaces, characters the font cannot encode become '?'. */
	public void addText(int x, int y, int fontSize, String text) {
		StringBuilder shown = new StringBuilder();
		for (char ch : (text == null ? "" : text).replaceAll("[\r\n\t]", " ").toCharArray()) {
			try {
				font.encode(String.valueOf(ch));
				shown.append(ch);
			} catch (IllegalArgumentException | IOException e) {
				shown.append('?');
			}
		}
		try {
			if (content == null) {
				PDPage page = new PDPage(pageSize);
				document.addPage(page);
				content = new PDPageContentStream(document, page);
			}
			content.beginText();
			content.setFont(font, fontSize);
			content.newLineAtOffset(x, y);
			content.showText(shown.toString());
			content.endText();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void nextPage() {
		try {
			if (content != null) {
				content.close();
				content = null;
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The whole PDF file, one char per byte (ISO-8859-1). */
	public String build() {
		nextPage();
		if (document.getNumberOfPages() == 0) {
			document.addPage(new PDPage(pageSize));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			document.save(out);
			document.close();
			return new String(out.toByteArray(), "ISO-8859-1");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
