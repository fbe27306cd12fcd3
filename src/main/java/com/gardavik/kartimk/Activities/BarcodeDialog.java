/*
 * Shows a ticket's number as a QR or EAN-13 image in a full-screen dialog with a transparent
 * window background, along with the event name and the number as text. The constructor stores the
 * ticket and format. onCreate inflates the layout, binds the views and then calls generateCode,
 * which hands off to createBarCode to turn a ZXing BitMatrix into a black-and-white Bitmap. The
 * close image dismisses the dialog.
 */
package com.gardavik.kartimk.Activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.gardavik.kartimk.Models.TicketCompact;
import com.gardavik.kartimk.R;

import java.util.Hashtable;

public class BarcodeDialog extends Dialog {

    @Nullable
    @BindView(R.id.imageView_close)
    ImageView imageViewClose;

    @Nullable
    @BindView(R.id.barCode)
    ImageView imageViewCode;

    @Nullable
    @BindView(R.id.eventName)
    TextView tvEventName;

    @Nullable
    @BindView(R.id.numberCode)
    TextView tvTicketNumber;

    private TicketCompact ticket;
    private Context activity;
    /**
     * Selects the writer in createBarCode; only QR_CODE and EAN_13 are handled.
     */
    private BarcodeFormat barcodeFormat;

    public BarcodeDialog(Context activity, TicketCompact ticket, BarcodeFormat barcodeFormat) {
        super(activity);
        this.activity = activity;
        this.ticket = ticket;
        this.barcodeFormat = barcodeFormat;
        // Runs in the constructor so it comes before setContentView in onCreate, because Android
        // rejects window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode_dialog);
        // Fills the @BindView fields from the inflated layout, so it must follow setContentView; a
        // missing id leaves its field null.
        ButterKnife.bind(this);
        // Set after the content so the dialog fills the screen; the transparent background lets
        // the layout alone define what is drawn.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Needs imageViewCode to be bound, so it runs after ButterKnife.bind.
        generateCode(ticket.TicketNumber, barcodeFormat);
        tvEventName.setText(ticket.EventCompact.NameSecond);
        tvTicketNumber.setText(ticket.TicketNumber);

        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void generateCode(String text, BarcodeFormat format) {
        // 600 by 900 is the requested size, but the bitmap takes its size from the matrix the
        // writer returns. A null result from a failed encode clears the image.
        Bitmap bitmap = createBarCode(text, format, 600, 900);
        imageViewCode.setImageBitmap(bitmap);
    }

    /**
     * Any format other than QR_CODE or EAN_13 throws an unchecked exception that the catch below
     * does not handle.
     */
    private static Bitmap createBarCode(String code, BarcodeFormat format, int width, int height) {
        try {
            Writer writer;
            Hashtable hints = new Hashtable();
            // Low QR error correction uses the fewest modules for a given text.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            if (format == BarcodeFormat.QR_CODE) {
                writer = new QRCodeWriter();

            } else if (format == BarcodeFormat.EAN_13) {
                writer = new EAN13Writer();
            } else {
                throw new RuntimeException("Format Not supported.");
            }

            // Encoding failures surface as WriterException, handled below; the matrix width and
            // height are read back rather than assumed.
            BitMatrix bm = writer.encode(code, format, width, height, hints);

            int imageWidth = bm.getWidth();
            int imageHeight = bm.getHeight();
            Bitmap bmp = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < imageWidth; x++) {
                for (int y = 0; y < imageHeight; y++) {
                    // Set bits become black pixels and clear bits white, one bitmap pixel per
                    // matrix cell.
                    bmp.setPixel(x, y, bm.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bmp;

        } catch (WriterException e) {
            e.printStackTrace();
            // Callers get null instead of an exception when encoding fails.
            return null;
        }
    }
}
