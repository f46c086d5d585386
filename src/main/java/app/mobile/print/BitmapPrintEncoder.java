/*
 * Turns a bitmap into printer raster bytes. scaleToPrintWidth first redraws the image 240 dots
 * wide on a white background, keeping its aspect ratio. toPrintBytes then walks the result in
 * bands of 24 rows. Each column in a band becomes three bytes, built from getPixelBit, which gives
 * 1 for a dark pixel and 0 for a light one. Each band gets its own header and ends with a
 * line-feed byte.
 */
package app.mobile.print;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapPrintEncoder {
    public Canvas canvas = null;
    public Paint paint = null;
    public Bitmap bitmap = null;
    public float scaleFactor = 0f;
    public byte[] printData = null;

    public BitmapPrintEncoder() {

    }

    /**
     * Weighted sum of the channels, giving 0 to 255: white gives 255 and black gives 0, and pure
     * red (255, 0, 0) gives 76.
     */
    private int getLuminance(int red, int green, int blue){
        return (int) (red * 0.299 + green*0.587 + blue*0.114);
    }

    /**
     * Coordinates past the right or bottom edge return 0 (white), so the rows that pad the last
     * partial band print blank.
     */
    public byte getPixelBit(int x,int y,Bitmap bitmap){

        byte value = 0;

        if((x<bitmap.getWidth()) && (y<bitmap.getHeight())){
            int currentPixel = bitmap.getPixel(x,y);

            // The masks drop the alpha byte, so transparency plays no part in the result.
            int red = (currentPixel & 0xff0000) >> 16;
            int green = (currentPixel & 0xff00) >> 8;
            int blue = (currentPixel & 0xff);
            int luminance = getLuminance(red, green, blue);

            value = luminance<128 ? (byte)1:0;
        }

        return value;
    }




    public byte[] toPrintBytes(Bitmap bitmap)
    {
        Bitmap sourceBitMap = scaleToPrintWidth(bitmap);

        // Slack for the per-band headers, and never less than 3 + bands x (6 + 3 x width) bytes.
        // A 240x100 image gives 3000+1000 bytes, while 3 + 5 bands x 726 bytes uses 3633.
        int bands = (sourceBitMap.getHeight() + 23) / 24;
        byte[] b = new byte[Math.max(sourceBitMap.getWidth() * sourceBitMap.getHeight() / 8 + 1000,
                3 + bands * (6 + 3 * sourceBitMap.getWidth()))];
        b[0] = 27;
        b[1] = 51;
        b[2] = 0;

        int index = 3;
        // The float division rounds the band count up, so a 100-row image runs j = 0 to 4, and its
        // last band covers rows 96 to 119.
        for (int j = 0; j < sourceBitMap.getHeight() / 24.0F; j++)
        {
            b[(index++)] = 27;
            b[(index++)] = 42;
            b[(index++)] = 33;
            // The band width goes out as two bytes, low then high: 240 gives 240 and 0.
            b[(index++)] = (byte) (sourceBitMap.getWidth() % 256);
            b[(index++)] = (byte) (sourceBitMap.getWidth() / 256);

            for (int k = 0; k < sourceBitMap.getWidth(); k++)
            {
                for (int m = 0; m < 3; m++)
                {
                    for (int n = 0; n < 8; n++)
                    {
                        // Shifting before adding puts the first row (n = 0) in the top bit, so
                        // each byte holds 8 rows from top to bottom. The array starts zeroed, so
                        // nothing carries over.
                        b[index] = (byte) (b[index] << 1);
                        b[index] = (byte) (b[index] + getPixelBit(k, 24 * j + 8 * m + n, sourceBitMap));
                    }
                    index++;
                }
            }
            b[(index++)] = 10;
        }
        // The array keeps its full allocated length, so bytes after the last band stay zero.
        return b;
    }

    public Bitmap scaleToPrintWidth(Bitmap bitmap){
        int Dashes=240;
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();

        // The height scales by the same ratio as the width, so a 480x200 image becomes 240x100.
        int newHeight= (int) (((float)Dashes/(float) imageWidth)*imageHeight);

        Bitmap newBitmap = Bitmap.createBitmap(Dashes, newHeight, Bitmap.Config.RGB_565);
        Canvas canvas =  new Canvas(newBitmap);
        // Filling with white first makes transparent areas of the source come out white, and so
        // not printed, in the RGB_565 copy, which has no alpha.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap,new Rect(0,0,imageWidth,imageHeight),new Rect(0,0,Dashes,newHeight),null);
        return newBitmap;

    }
}
