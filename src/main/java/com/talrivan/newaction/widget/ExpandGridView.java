/*
 * A GridView that measures tall enough to show every row instead of scrolling, and, when needLine
 * is set, draws separator lines over its cells after they are drawn. The lines come from
 * dispatchDraw, which infers the column count from the first child's width.
 */
package com.talrivan.newaction.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.talrivan.newaction.R;

public class ExpandGridView extends GridView {
    boolean needLine;

    public ExpandGridView(Context context) {
        super(context);
    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度取最大值，展开显示全部条目
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size that fits; with AT_MOST the grid takes the full height of all its rows.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public boolean isNeedLine() {
        return needLine;
    }

    public void setNeedLine(boolean needLine) {
        this.needLine = needLine;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if(isNeedLine()){
            View childView = getChildAt(0);
            // An empty grid has no child 0, so no lines are drawn.
            if (childView == null) {
                return;
            }
            int childWidth = childView.getWidth();
            int width = getWidth();
            // Columns are inferred from cell widths: a 300 px grid with 100 px cells gives 3.
            int columnCount = width / childWidth;
            int childCount = getChildCount();
            // 画笔
            Paint paint = new Paint();
            // 空心
            paint.setStyle(Paint.Style.STROKE);
            // java 画笔颜色
            paint.setColor(getContext().getResources().getColor(R.color.color_line));
            for (int i = 0; i < childCount; i++) {
                View cellView = getChildAt(i);

                // For 7 cells in 3 columns: positions i+1 = 3 and 6 end a row and get only a
                // bottom line; position 7 is past 7 - 7 % 3 = 6, in the short last row, so it gets
                // only a right line; all others get both.
                if ((i + 1) % (columnCount) == 0) {
                    canvas.drawLine(cellView.getLeft(), cellView.getBottom(),
                            cellView.getRight(), cellView.getBottom(), paint);
                } else if ((i + 1) > (childCount - (childCount % columnCount))) {
                    canvas.drawLine(cellView.getRight(), cellView.getTop(),
                            cellView.getRight(), cellView.getBottom(), paint);
                } else {
                    canvas.drawLine(cellView.getRight(), cellView.getTop(),
                            cellView.getRight(), cellView.getBottom(), paint);
                    canvas.drawLine(cellView.getLeft(), cellView.getBottom(),
                            cellView.getRight(), cellView.getBottom(), paint);
                }
            }

            // 最后一行不满时补画空格的竖线
            if (childCount % columnCount != 0) {
                // With 7 cells and 3 columns, 2 slots are empty, so lines are drawn at the last
                // cell's right edge and one cell width further.
                for (int i = 0; i < (columnCount - (childCount % columnCount)); i++) {
                    View lastCell = getChildAt(childCount - 1);
                    canvas.drawLine(lastCell.getRight() + lastCell.getWidth() * i, lastCell.getTop(),
                            lastCell.getRight() + lastCell.getWidth() * i, lastCell.getBottom(), paint);
                }
            }
        }

    }
}
