/*
 * Renders the typed line into a new bitmap sized to the text and hands it back through the static
 * finalBitmapText field rather than the result intent. Done trims the input and shows a toast if
 * it is empty. Otherwise it renders, sets RESULT_OK and finishes.
 */
package tortemex.couplephotosuit.Text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import tortemex.couplephotosuit.R;

/**
 * Takes a line of text and draws it into finalBitmapText, a bitmap just big enough for it, which
 * the editor that started this screen adds as a sticker on RESULT_OK. Empty text is refused.
 */
public class TextActivity extends AppCompatActivity {

    private static final int TEXT_SIZE_DP = 40;
    private static final int TEXT_COLOR = 0xFFD81B60;

    public static Bitmap finalBitmapText;
    EditText etText;
    ImageView ivDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);

        etText = findViewById(R.id.etText);
        ivDone = findViewById(R.id.ivDone);
        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input of only spaces also counts as empty.
                String text = etText.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(TextActivity.this, R.string.text_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                finalBitmapText = textBitmap(text);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private Bitmap textBitmap(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(TEXT_COLOR);
        paint.setTextSize(TEXT_SIZE_DP * getResources().getDisplayMetrics().density);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The width is the measured advance and the height runs from the font's ascent to its
        // descent. Both are rounded up so no pixel is cut off.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
        // ascent is negative, so −ascent puts the baseline low enough for the glyph tops to reach
        // y = 0.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
