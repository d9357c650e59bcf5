package bradezo.dino.coloring;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * One undoable step of the coloring history. Which fields are meaningful depends on the element
 * type.
 */
public class HistoryElem {
	/**
	 * FILL and MAGIC use the color, FILL_SHADER uses the shader array, LINE uses the path and
	 * paint, and PATTERN uses the pattern id and mode.
	 */
	public enum ELEMENT_TYPE {FILL, FILL_SHADER, LINE, MAGIC, PATTERN}

	private final int mX; // in pixel
	private final int mY; // in pixel

	private final ELEMENT_TYPE mType;

	// для заливок (mType == HistoryElem.ELEMENT_TYPE.FILL || mType == HistoryElem.ELEMENT_TYPE.FILL_SHADER ):
	private int mNewColor; // Цвет, которым заливали FILL or MAGIC
	private int[] mShader; // шейдер, которым заливали

	// для паттерна (mType == HistoryElem.ELEMENT_TYPE.PATTERN)
	private int mPatternId;
	private int mMode;

	// для линий (mType == HistoryElem.ELEMENT_TYPE.LINE ):
	private Path mPath;
	private Paint mPaint;

	public HistoryElem(
			int X, // в пикселах
			int Y, // в пикселах
			Path currPath,
			ELEMENT_TYPE type,
			int newColor,
			Paint currPaint
	) {
		mType = type;

		// Only lines keep a copy of the path and paint. Other types leave both null, so callers
		// must check the type before using them.
		if (mType == ELEMENT_TYPE.LINE) { // копирую состояние Path и Paint - кусочек рисунка (1 линия) для сохранения в историю, только для рисования! заливку восстанавливаем через floodfill
			mPath = new Path(currPath);
			mPaint = new Paint(currPaint);
		}

		mX = X;
		mY = Y;

		// For non-line types the path and paint arguments are ignored here, and either may be
		// null.
		mNewColor = newColor;
	}

// ****************************************************************************************************************************

	// для заливки ШЕЙДЕРОМ
	public HistoryElem(
			int X, // в пикселах
			int Y, // в пикселах
			Path currPath,
			ELEMENT_TYPE type,
			int[] shader,
			Paint currPaint
	) {
		mType = type;

		if (mType == ELEMENT_TYPE.LINE) { // копирую состояние Path и Paint - кусочек рисунка (1 линия) для сохранения в историю, только для рисования! заливку восстанавливаем через floodfill
			mPath = new Path(currPath);
			mPaint = new Paint(currPaint);
		}

		mX = X;
		mY = Y;

		// The array is stored by reference, so changing it later also changes this history entry.
		mShader = shader;
	}
// ****************************************************************************************************************************

	public HistoryElem(
			int X, // в пикселах
			int Y, // в пикселах
			ELEMENT_TYPE type,
			int patternId,
			int mode

	) {
		mX = X;
		mY = Y;
		mType = type;
		mPatternId = patternId;
		mMode = mode;
	}
// ****************************************************************************************************************************

	public void free()
	{	// обнуляем Path и Paint для помощи сборщику мусора
		// After this call getPath and getPaint return null for a line entry. Call it only once the
		// entry will no longer be replayed.
		if (mType == ELEMENT_TYPE.LINE) {
			mPath = null;
			mPaint = null;
		}
	}
// ****************************************************************************************************************************

	public int getX() { return mX; // пиксель
	}
	public int getY() { return mY; // пиксель
	}

	public int getPatternId() { return mPatternId; }
	public int getMode() { return mMode; }

	public int getNewColor() { return mNewColor; }
	public int[] getShader() { return mShader; }


	public Path getPath() { return mPath; }
	public Paint getPaint() {  return mPaint; }

	public HistoryElem.ELEMENT_TYPE getType() {  return mType; }
}
