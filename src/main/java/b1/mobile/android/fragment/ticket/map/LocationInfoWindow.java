/*
 * Paints a speech-bubble background behind the layout's children: a white left-pointing triangle
 * at mid-height, then a white rounded rectangle with a gray shadow.
 */
package b1.mobile.android.fragment.ticket.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.LinearLayout;

public class LocationInfoWindow extends LinearLayout
{
    @Override
    protected void onDraw( Canvas canvas )
    {
        super.onDraw( canvas );

        int width = getWidth();
        int height = getHeight();

        Paint paint = new Paint();
        paint.setColor( Color.WHITE );
        Path path = new Path();
        path.moveTo( 40, height / 2 - height / 6 );
        path.lineTo( 10, height / 2 );
        path.lineTo( 40, height / 2 + height / 6 );
        path.close();
        canvas.drawPath( path, paint );

        // The shadow is set after the triangle is drawn, so only the rectangle gets one; the 10px
        // cut from the rectangle's right and bottom leaves room for the shadow's 7,5 offset.
        paint.setShadowLayer( 8, 7, 5, Color.GRAY );
        paint.setStyle( Paint.Style.FILL );
        paint.setAntiAlias( true );

        canvas.drawRoundRect( new RectF( 40, 0, width - 10, height - 10 ), 20, 20, paint );

        setPadding( 60, 10, 40, 10 );
    }

    protected LocationInfoWindow( Context context )
    {
        super( context );
        // ViewGroups skip onDraw by default, so without this the bubble would never be painted.
        setWillNotDraw( false );
    }
}
