/*
 * Draws a vertical column of index entries and turns touches on it into selection callbacks.
 * Entries arrive through setIndex or setIndexesWithFlag. onDraw lays them out and saves the
 * geometry (cell height, offset, middle band, bottom limit), and dispatchTouchEvent reads it to
 * map a touch's y to an entry, so touches are mapped against the latest draw. Up to 26 entries get
 * one cell each; longer lists show the first and last nine as cells and squeeze the rest into a
 * dotted middle band. The selected entry gets a circle, the listener is told of it, and an
 * optional popup shows it.
 */
package com.cn.zennetro.xinhua_latuo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.interfaces.OnTouchingLetterChangedListener;
import com.cn.zennetro.xinhua_latuo.utils.LogUtil;
import com.cn.zennetro.xinhua_latuo.utils.ScreenUtils;

/**
 * 索引栏
 */
public class SideBar extends View {
    // 触摸事件
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    // 显示的内容
    private String[] letters;
    // 选中状态
    private int index = 0;
    //画笔
    private Paint _paint = new Paint();
    /**
     * Popup showing the touched entry; onDraw keeps it level with the selection and ACTION_UP
     * hides it.
     */
    private TextView mTextDialog;

    // 字母表高度
    private float cellHeight = -1;
    //顶部偏移
    private float offset = 0;
    /**
     * These three are -1 until onDraw sets them, so before the first draw a touch with y above -1
     * fails the bottomLimit check and is ignored.
     */
    private float middleTop = -1;
    private float middleBottom = -1;
    private float bottomLimit = -1;
    //为 true 时提示框向下多偏移五个格高
    private boolean lowerPopup = false;


    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Like setIndex, but also picks whether the popup sits five cells below the selection instead
     * of one.
     */
    public void setIndexesWithFlag(String[] lettersList, boolean lowerPopupFlag) {
        letters = lettersList;
        lowerPopup = lowerPopupFlag;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final float x = event.getX();
        // Compared below so the listener fires only when the finger enters a different entry.
        final int oldIndexPosition = index;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        final String[] deliverLetters = letters;
        // No entries until setIndex, which the index screens call once their data has loaded.
        if (deliverLetters == null) {
            return true;
        }
        int letterIndex = 0;
        if (deliverLetters.length > 26) {
            if (y > 0 && y < middleTop) {
                // Example with height 2600 and 30 entries: cellHeight 100, offset 240, middleTop
                // 1140, middleBottom 1540; y = 500 gives (500-240)/100 = 2.
                letterIndex = (int) ((y - offset) / cellHeight);
            } else if (y >= middleTop && y < middleBottom) {
                // Middle entries split the band evenly: 12 entries over 400px, so y = 1340 gives 9
                // + 200/400*12 = 15.
                letterIndex = (int) (9 + (y - middleTop) / (middleBottom - middleTop) * (deliverLetters.length - 18));
            } else if (y >= middleBottom && y < bottomLimit) {
                // The *9 and /9 cancel, leaving one entry per cell: y = 1700 gives 21 + 160/100,
                // entry 22.
                letterIndex = (int) (deliverLetters.length - 9 + (y - middleBottom) / (cellHeight * 9) * 9);
            }
        } else {
            // offset is nonzero only when onDraw centred the column in smaller cells; otherwise
            // entries fill the height and y splits proportionally, so with 1300px and 26 entries y
            // = 660 maps to 13.
            if (offset > 0) {
                letterIndex = (int) ((y - offset) / (cellHeight));
            } else {
                letterIndex = (int) ((y / this.getHeight()) * letters.length);
            }
        }

        switch (action) {
            // Lifting the finger only hides the popup; the selection stays.
            case MotionEvent.ACTION_UP:
                if (null != mTextDialog) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                //如果在字母表之外滑动，则不进行邦定
                if (x < 0 || y > bottomLimit) {
                    return true;
                }
                if (oldIndexPosition != letterIndex) {
                    // A touch just above the first cell truncates to 0; higher ones go negative,
                    // e.g. (50-240)/100 gives -1, and are dropped here.
                    if (letterIndex >= 0 && letterIndex < deliverLetters.length) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(deliverLetters[letterIndex], letterIndex);
                        }
                        if (null != mTextDialog) {
                            mTextDialog.setText(letters[letterIndex]);
                            mTextDialog.setVisibility(View.VISIBLE);
                        }
                        // onDraw reads this to highlight the entry and move the popup.
                        index = letterIndex;
                        invalidate();
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters == null) {
            return;
        }
        int height = getHeight();
        int width = getWidth();
        if (letters.length > 26) {
            // Fixed on the first draw, while singleHeight is recomputed each frame; integer
            // division makes 2610/26 still 100.
            if (cellHeight == -1) {
                cellHeight = height / 26;
            }
            int singleHeight = height / 26;
            // offset is a fifth and the middle band a third of the middle entries' total cell
            // height: 12 entries with 100px cells give 240 and 400, so the column fills 240 + 900
            // + 400 + 900 = 2440 of 2600px.
            offset = (int) (cellHeight * (letters.length - 18) / 5);
            middleTop = offset + singleHeight * 9;
            middleBottom = middleTop + cellHeight * (letters.length - 18) / 3;
            // Touches are accepted down to 26 full cells, past the drawn column's end.
            bottomLimit = singleHeight * 26;

            for (int i = 0; i < 9; i++) {
                _paint.setColor(getResources().getColor(R.color.theme_red_color));
                _paint.setAntiAlias(true);
                // Text is 3/5 of a cell and the circle's radius 2/5: 60px text and an 80px circle
                // for 100px cells.
                _paint.setTextSize((cellHeight / 5 * 3));

                // yPos, the cell centre, places the circle and popup; the text baseline sits at
                // three quarters of the cell.
                float xPos = width / 2 - _paint.measureText(letters[i]) / 2;
                float yPos = singleHeight * i + singleHeight / 2 + offset;
                if (i == index) {
                    canvas.drawCircle(width / 2, yPos, cellHeight / 5 * 2, _paint);
                    _paint.setFakeBoldText(true);
                    _paint.setColor(Color.WHITE);

                    // Positioned during drawing, so the popup follows the selection on each
                    // redraw.
                    if (lowerPopup) {
                        LogUtil.log("singleHeight==" + singleHeight);
                        mTextDialog.setY(yPos + singleHeight * 5);
                    } else {
                        LogUtil.log("yPos==" + yPos);
                        mTextDialog.setY(yPos + singleHeight);
                    }
                } else {
                    _paint.setColor(Color.GRAY);
                }

                canvas.drawText(letters[i], xPos, singleHeight * i + offset + singleHeight * 3 / 4, _paint);
                // reset drops colour, size and bold, so white bold text does not carry into the
                // next entry and each pass sets them again.
                _paint.reset();
            }

            _paint.setColor(Color.GRAY);
            _paint.setStrokeWidth(ScreenUtils.dpToPx(1));
            _paint.setAntiAlias(true);

            // One 2dp tick per middle entry, a third of a cell apart, from a quarter cell below
            // middleTop: 12 ticks run from 1165 to about 1530.
            int dotDistance = (int) cellHeight * 1 / 3;
            int top = (int) (middleTop + cellHeight / 4);
            for (int i = 0; i < letters.length - 18; i++) {
                float xPos = width / 2;
                float startDotY = top + dotDistance * i;
                canvas.drawLine(xPos, startDotY, xPos, startDotY + ScreenUtils.dpToPx(2), _paint);
            }
            _paint.reset();

            // Middle entries are drawn only when selected; each owns an equal slice (400/12 ≈
            // 33px), with its baseline at the slice's bottom edge.
            float groupHeight = (middleBottom - middleTop) / (letters.length - 18);
            for (int i = 9; i < letters.length - 9; i++) {
                _paint.setColor(getResources().getColor(R.color.theme_red_color));
                _paint.setAntiAlias(true);
                _paint.setTextSize((cellHeight / 5 * 3));

                float xPos = width / 2 - _paint.measureText(letters[i]) / 2;
                float yPos = groupHeight / 2 + (i - 9) * groupHeight + middleTop;

                if (i == index) {
                    canvas.drawCircle(width / 2, yPos, cellHeight / 5 * 2, _paint);
                    _paint.setFakeBoldText(true);
                    _paint.setColor(Color.WHITE);
                    canvas.drawText(letters[i], xPos, groupHeight + (i - 9) * groupHeight + middleTop, _paint);
                    if (lowerPopup) {
                        mTextDialog.setY(yPos + singleHeight * 5);
                    } else {
                        mTextDialog.setY(yPos + singleHeight);
                    }
                }
                _paint.reset();
            }

            // Last nine entries, one cell each below middleBottom; (9 - letters.length + i) runs 0
            // to 8.
            for (int i = letters.length - 9; i < letters.length; i++) {
                _paint.setColor(getResources().getColor(R.color.theme_red_color));
                _paint.setAntiAlias(true);
                _paint.setTextSize(cellHeight / 5 * 3);

                float xPos = width / 2 - _paint.measureText(letters[i]) / 2;
                float yPos = middleBottom + (9 - letters.length + i) * singleHeight + singleHeight / 2;
                if (i == index) {
                    canvas.drawCircle(width / 2, yPos, cellHeight / 5 * 2, _paint);
                    _paint.setFakeBoldText(true);
                    _paint.setColor(Color.WHITE);
                    if (lowerPopup) {
                        mTextDialog.setY(yPos + singleHeight * 5);
                    } else {
                        mTextDialog.setY(yPos + singleHeight);
                    }
                } else {
                    _paint.setColor(Color.GRAY);
                }
                canvas.drawText(letters[i], xPos, middleBottom + (9 - letters.length + i) * singleHeight + singleHeight * 3 / 4, _paint);
                _paint.reset();
            }
        } else {
            if (cellHeight == -1) {
                cellHeight = height / letters.length;
            }
            int singleHeight = height / letters.length;
            bottomLimit = height;
            float startOffset = 0;
            // A longer list drawn before may have left an offset that this column does not have.
            offset = 0;
            // Cells taller than the view is wide shrink to 1/26 of the height and the column is
            // centred: 10 entries in a 1300px-high, 60px-wide view give 50px cells and a 400px
            // offset.
            if (singleHeight > getWidth()) {
                singleHeight = height / 26;
                cellHeight = singleHeight;
                startOffset = (height - singleHeight * letters.length) / 2;
                offset = startOffset;
            }
            for (int i = 0; i < letters.length; i++) {
                _paint.setColor(getResources().getColor(R.color.theme_red_color));
                _paint.setAntiAlias(true);
                _paint.setTextSize(cellHeight / 5 * 3);

                float xPos = width / 2 - _paint.measureText(letters[i]) / 2;
                float yPos = singleHeight * i + singleHeight / 2 + startOffset;
                if (i == index) {
                    canvas.drawCircle(width / 2, yPos, cellHeight / 5 * 2, _paint);
                    _paint.setFakeBoldText(true);
                    _paint.setColor(Color.WHITE);

                    if (lowerPopup) {
                        mTextDialog.setY(yPos + singleHeight * 5);
                    } else {
                        mTextDialog.setY(yPos + singleHeight);
                    }
                } else {
                    _paint.setColor(Color.GRAY);
                }

                canvas.drawText(letters[i], xPos, singleHeight * i + singleHeight * 3 / 4 + startOffset, _paint);
                _paint.reset();
            }
        }
    }

    /**
     * 向外公开的方法
     *
     * @param data
     */
    public void setIndex(String[] data) {
        // The current index and lowerPopup keep their values.
        this.letters = data;
        this.invalidate();
    }

    /**
     * 向外公开的方法
     */
    public void setIndexPosition(int position) {
        // Does not notify the listener; an index outside the entries draws no highlight.
        index = position;
        this.invalidate();
    }

    /**
     * 向外公开的方法
     *
     * @param onTouchingLetterChangedListener
     */
    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    /**
     * 向外公开的方法
     *
     * @param textDialog
     */
    public void setTextView(TextView textDialog) {
        // onDraw moves this popup whenever it draws the selected entry, so it must be set before
        // entries are shown; touch handling works without it.
        this.mTextDialog = textDialog;
    }

}
