/*
 * Fully justifies a TextView's text in place, measuring with the view's own Paint against the
 * given pixel width: each paragraph is broken greedily into lines, and join builds every candidate
 * line from a word range and a gap.
 */
package app.Evsatia;

import android.graphics.Paint;
import android.widget.TextView;

public class TJust {

	// Re-lays the text so that each line but the last of a paragraph fills the width, by widening
	// the gaps between its words.
	public static void justifyText(TextView tv, int width) {
		Paint paint = tv.getPaint();
		StringBuilder out = new StringBuilder();
		for (String paragraph : tv.getText().toString().split("\n", -1)) {
			String[] words = paragraph.trim().split("\\s+");
			int start = 0;
			while (start < words.length) {
				// end starts one past start, so a single word wider than the width still takes a
				// line alone and the loop always moves on.
				int end = start + 1;
				while (end < words.length
						&& paint.measureText(join(words, start, end + 1, " ")) <= width)
					end++;
				String line = join(words, start, end, " ");
				if (end < words.length && end - start > 1) {
					String gap = " ";
					// Widens while one more space still fits: if "a b" measures 30, a space 5 and
					// the width 42, two spaces (35) and three (40) fit but four (45) do not, so
					// three are used.
					while (paint.measureText(join(words, start, end, gap + " ")) <= width)
						gap += " ";
					line = join(words, start, end, gap);
				}
				out.append(line);
				if (end < words.length)
					out.append("\n");
				start = end;
			}
			out.append("\n");
		}
		// Drops the newline added after the last paragraph; split with -1 keeps empty paragraphs,
		// and each comes out as an empty line.
		tv.setText(out.substring(0, out.length() - 1));
	}

	private static String join(String[] words, int from, int to, String gap) {
		StringBuilder line = new StringBuilder(words[from]);
		for (int i = from + 1; i < to; i++)
			line.append(gap).append(words[i]);
		return line.toString();
	}
}
