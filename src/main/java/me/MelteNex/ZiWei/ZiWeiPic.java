/*
 * Draws the main chart screen and handles its touches: a five-button menu strip along the top, a
 * centred picture and slogan until a chart exists, then the chart drawn by main.m_ziWei with a
 * small lock toggle. onDraw scales the menu height and default font from the screen size once per
 * process and fits the menu and slogan text sizes to the view width. onTouchEvent maps a touch to
 * a menu button, the lock box, the chart grid or the hour box, and then updates the shared
 * main.m_liuIn date and main.m_ziWei. After each change it recalculates the chart, refreshes
 * main.m_txtShow and redraws.
 */
package me.MelteNex.ZiWei;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;

public class ZiWeiPic extends View {


	/**
	 * Set from the last touch: the column of a touch inside the menu strip, or -1 for a touch
	 * outside it.
	 */
	public int          m_menuId	= -1;										// 当前选定的菜单
	/**
	 * Static, so the screen-scaling block in onDraw runs once per process and is shared by every
	 * instance, not once per view.
	 */
	public  static boolean 	m_calSize	= true;
	/**
	 * The array order must match the case numbers in onTouchEvent: index 0 opens the main layout,
	 * 1 a new chart, 2 remarks, 3 saved charts, 4 the custom menu.
	 */
	private static String[] MyMenuName	= { "分析", "新建", "评语", "命例", "菜单"};

	private int			m_wid, m_hei;
	private int			m_iFont, m_iFontBk;
	private boolean		m_bFont;
	private Context		m_content;

	private Bitmap		m_bkBmp;
	/**
	 * Source rectangle for drawing the banner picture; it starts at pixel 1 on both axes and ends
	 * at the bitmap's width and height.
	 */
	private Rect		m_bkRect = new Rect();
	private boolean		m_bBack;
	
	/**
	 * Hit area of the lock toggle. It stays empty until a chart is drawn, and the strict
	 * comparisons in onTouchEvent cannot match an empty rectangle.
	 */
	private Rect		m_rcLock = new Rect();
	private float		m_x, m_y;
	private boolean		m_bLock	 = false;

	public ZiWeiPic(Context context)
	{
		super( context );
		m_content   = context;

		m_bFont     = false;
		m_iFont     = 18;

		Resources res = context.getResources();
		m_bkBmp		= ((BitmapDrawable)res.getDrawable(R.drawable.yi)).getBitmap();
		m_bkRect.left	= 1;
		m_bkRect.right	= m_bkBmp.getWidth();
		m_bkRect.top	= 1;
		m_bkRect.bottom	= m_bkBmp.getHeight();
		m_bBack			= true;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}


	/**
	 * Finds the menu size by raising the text size one step at a time until a three-character
	 * sample fills a fifth of the width, or its height plus 6 reaches the menu height, then steps
	 * back one. It then finds the largest-by-one size at which a 17-character sample spans the
	 * whole width. Setting m_bFont stops onDraw from repeating this search.
	 */
	private void GetMyMenuFont(Canvas canvas, Paint paint)
	{
		Rect	r = new Rect();
		int		wid;

		//计算菜单字体大小
		wid = m_wid/5;
		m_iFont = 1;
		while( true )
		{
			paint.setTextSize( m_iFont );
			paint.getTextBounds("中国家", 0, 3, r );
			if ( (r.width() >= wid) || (r.height()+6 >= Global.MyMenuHei))
				{ m_iFont--;  break; }
			m_iFont++;
		}

		//计算标题字体大小
		wid = m_wid;
		m_iFontBk = 1;
		while( true )
		{
			paint.setTextSize( m_iFontBk );
			paint.getTextBounds("国家探索人生命运　弘扬易学文化国家", 0, 17, r );
			if ( r.width() >= wid )
				{  m_bFont = true;  return; }
			m_iFontBk++;
		}
	}

	@SuppressLint("WrongConstant")
    @Override
	protected void onDraw( Canvas  canvas )
	{
		Paint	paint = new Paint();
		int		i, k, j;
		Rect	rcSou   = new Rect();
		Rect	rcDest	= new Rect();
		RectF	rcF	    = new RectF();
		String	sTmp;
		Typeface font;


		m_wid	= getWidth();
		m_hei	= getHeight();

		// 第一次运行时，需要调整界面尺寸
		if ( m_calSize )
		{
			SharedPreferences set    = m_content.getSharedPreferences("xa_ziwei", Context.MODE_PRIVATE);
			// Scale factors against a 1080x1920 layout; for example, a 720-pixel-wide screen gives
			// 720/1080 = 0.667.
			float			 fScrWid = (float)(main.g_scrWid  *1.0/1080);
			float			 fScrHei = (float)(main.g_scrHei  *1.0/1920);

			Global.G_DefFontSize = (int)(Global.G_DefFontSizeInit*fScrWid);
			Global.G_DefMenuHei	 = (int)(Global.G_DefMenuHeiInit*fScrHei);

			// A menu height saved in preferences takes precedence over the scaled default.
			Global.MyMenuHei  = set.getInt("menuHei", Global.G_DefMenuHei);
			Global.BkColor   = Color.WHITE;
			m_calSize   = false;

			// 如果界面还未建立，则不做其他操作
			if ( main.m_ziWei != null )
				main.m_ziWei.UiInit();
		}

		// 显示紫薇斗数图表
		paint.setAntiAlias(true);
		paint.setColor( Global.BkColor );
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(new Rect(0,0,this.getWidth(),this.getHeight()), paint);

		// 准备显示我的菜单
		paint.setStyle(Paint.Style.FILL);
	    paint.setColor( Color.WHITE );
		canvas.drawRect( 0, 0, m_wid, Global.MyMenuHei, paint);

		// 显示用户自定义的菜单（选项的使用频度比较高）
		font= Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface( font );
        paint.setColor( Color.WHITE );
        if ( !m_bFont )
         	GetMyMenuFont( canvas, paint );
        paint.setTextSize( m_iFont );

    	for ( k=0; k<5; k++ )
    	{
    		// Each button is one fifth of the width with integer division; for example, width 1080
    		// gives 216-pixel cells and a corner radius of 36.
    		i = k*(m_wid/5);
    		j = Global.MyMenuHei;

    		rcF.left  = i;
    		rcF.top   = 0;
    		rcF.right = i+(m_wid/5);
    		rcF.bottom= j;
    		paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
    		canvas.drawRoundRect( rcF, (m_wid/5)/6, (m_wid/5)/6, paint );

    		// 显示xx菜单信息
    		paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(128,128,128));
    		sTmp = MyMenuName[k];
    		paint.getTextBounds( sTmp, 0, sTmp.length(), rcSou );
			// Centres the label in its cell: x = (216 - textWidth)/2 + 216*k, and the baseline
			// sits half the leftover height below the top, plus the text height.
			i = ((m_wid/5)-rcSou.width())/2 + ((m_wid/5)*k);
			j = ((Global.MyMenuHei-rcSou.height())/2) + rcSou.height();
    		canvas.drawText( MyMenuName[k], i, j, paint );
    	}


    	// 显示软件的Banner广告
        if ( m_bBack )
        {
			Rect  rcScr = new Rect();

        	paint.setTextSize(m_iFontBk);
        	paint.setColor(Color.RED);
        	font= Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
         	paint.setTypeface(font);
        	sTmp= "探索人生命运　弘扬易学文化";
        	paint.getTextBounds(sTmp, 0, sTmp.length(), rcSou );
        	// The picture is a square with a side of a quarter of the width, centred in the view.
        	// The slogan is centred horizontally, 10 pixels below it.
        	i = m_wid/4;
        	rcScr.left = (m_wid-i)/2;
        	rcScr.right= rcScr.left+i;
        	rcScr.top  = (m_hei-i)/2;
        	rcScr.bottom= rcScr.top + i;
        	canvas.drawBitmap( m_bkBmp, m_bkRect, rcScr, paint);
        	canvas.drawText( sTmp, (m_wid-rcSou.width())/2, rcScr.bottom+10+rcSou.height(), paint);
        }

		// 有排盘则显示紫薇斗数命盘
		if ( (main.m_ziWei != null) && (main.m_panFlag) )
		{
			main.m_ziWei.DrawZiWeiPan( canvas, paint, m_wid, m_hei);
			// Once a chart has been drawn, the banner is switched off for the life of this view.
			m_bBack = false;
			invalidate();
		}

		// 显示可以锁定的小方框
	    if ( (main.m_ziWei != null) && (main.m_panFlag) )
		{
	    	// 坐标计算
			int		iW = m_wid/20;
			int     iH = m_hei/20;
	        m_rcLock.right= (int)(m_wid - main.m_ziWei.m_iGridWid
											- main.m_ziWei.m_iWordWid/5.0f);
			m_rcLock.left = m_rcLock.right - iW;
	        m_rcLock.top  = (int)(Global.MyMenuHei + main.m_ziWei.m_iGridHei
											+ main.m_ziWei.m_iWordHei/5.0f);
			m_rcLock.bottom=m_rcLock.top  + iH;

			rcDest.right = m_rcLock.right;
			// The visible icon uses only the right half and top quarter of the hit area: a box
			// crossed by two centre lines, green when unlocked and red with a thicker stroke when
			// locked.
			rcDest.left  = rcDest.right - m_rcLock.width()/2;
			rcDest.top   = m_rcLock.top;
			rcDest.bottom= rcDest.top + m_rcLock.height()/4;
	    	float strokeWidth = paint.getStrokeWidth();

	    	// 显示
			if ( !m_bLock )
			{
				paint.setColor(Color.rgb(0,128,0));
			} else {
	    		paint.setColor(Color.RED);
	    	    paint.setStrokeWidth(m_iFont/10);
			}
	        paint.setStyle(Paint.Style.STROKE);
	        canvas.drawRect(rcDest, paint);

	        paint.setStyle(Paint.Style.FILL);
			canvas.drawLine(rcDest.left, rcDest.top+rcDest.height()/2, rcDest.right,
					rcDest.top+rcDest.height()/2, paint);
			canvas.drawLine(rcDest.left+rcDest.width()/2, rcDest.top, rcDest.left+rcDest.width()/2,
					rcDest.bottom, paint);
			// Restores the stroke width so the locked state's thicker line does not carry into
			// later drawing.
			paint.setStrokeWidth(strokeWidth);
	    }


		return;
	}

    @Override
	public boolean onTouchEvent( MotionEvent event )
	{
		float x, y;
		Intent it ;
    	// Every MotionEvent action goes through the same path; the action type is not checked.
    	x = event.getX();
    	y = event.getY();

   		m_x = x;
   		m_y = y;

    	// A touch in the lock area toggles it first, so the touch that unlocks then passes on to
    	// the checks below.
    	if ( (x > m_rcLock.left) && (x < m_rcLock.right) &&
    		 (y > m_rcLock.top)  && (y < m_rcLock.bottom))
    	{
    		m_bLock = !m_bLock;
    		String sTmp;
    		sTmp = m_bLock ? "锁定屏幕！" : "屏幕可点击！";
    		Toast.makeText(m_content, sTmp, Toast.LENGTH_SHORT).show();
    		invalidate();
    	}
    	if ( m_bLock )	return super.onTouchEvent( event );

    	if ( (y < 0) || (y > Global.MyMenuHei) )
    		m_menuId = -1;
    	else {
    		// Column from x; for example, x=500 on a 1080-wide view gives 500/216 = 2, the remarks
    		// button. If the width is not a multiple of 5, a touch at the far right can give 5,
    		// which matches no case.
    		m_menuId = (int)(x/(m_wid/5));
    	}

	    // 命盘处理部分
		switch (m_menuId)
		{
		case 0:
			((Activity)m_content).setContentView( main.layoutMain );
	        break;

		case 1: // 开始排紫薇斗数命盘
			it = new Intent(m_content, InputDlg.class);
			((Activity)m_content).startActivityForResult(it, main.Ret_Pai);
	        break;

		case 2: // 开始评语
			if (main.m_panFlag)
			{
				it = new Intent(m_content, PingYu.class);
				it.putExtra("mingId", main.GetMingId());
				m_content.startActivity(it);
			} else {
				Toast.makeText(m_content, "请先排一个正确的命盘！", Toast.LENGTH_SHORT).show();
			}
	        break;

		case 3: // 打开命例
			it = new Intent(m_content, DataRecordDlg.class);
			it.putExtra("LastId", main.GetLastId());
			((Activity)m_content).startActivityForResult(it, main.Ret_PaiData);
	        break;

		case 4:
			it = new Intent(m_content, CusMenuDlg.class);
		    ((Activity)m_content).startActivityForResult(it, main.Ret_Cus_Menu_One);
	        break;
        }


		invalidate();

		// 处理右上角小方框的双箭头
    	int		j	= (int)(m_y-Global.MyMenuHei-3.0f);
		// True only when a chart exists and the touch is not on the dividing line reported by
		// IsClickXian; it gates the grid, palace and hour-box handling.
		boolean b	= ((main.m_panFlag) && (main.m_ziWei != null) ?
				   !main.m_ziWei.IsClickXian((int)m_x, j) : false);
		if ( (main.m_panFlag) && (main.m_ziWei != null) && (main.m_ziWei.g_bXianSwitch) )
		{
			// A return of 0 means the click changed the flow period, so the flow-year chart is
			// recast from the engine's current Julian day.
			if ( main.m_ziWei.Click_LiuShi((int)m_x, j) == 0 )  // 流年换运
				LiuNianPan( main.m_ziWei.Get_LiuJulian() );
			invalidate();
		}
		// 检查命盘部分
    	if ( b && (main.m_panFlag) && (main.m_ziWei!= null) &&
    		 (m_x > main.m_ziWei.g_rcPan.left	)	 && (m_x < main.m_ziWei.g_rcPan.right)	&&
    		 (j   > main.m_ziWei.g_rcPan.top	)    && (j   < main.m_ziWei.g_rcPan.bottom))
    	{
			// Any touch inside g_rcPan is mapped to one of five equal horizontal bands, which act
			// as buttons.
			int gridIndex = ClickGridIndex((int)m_x);
    		switch ( gridIndex )
    		{

			case 0: // 恢复本命盘(原始盘)
				main.m_ziWei.RestoreBenMing();
				main.m_txtShow.setText(MZiWeiEx.m_strInfo);
				break;

			case 1: // 按下时间调节按钮-排流年盘
				PaiLiuNianPan();
				break;

			case 2: // 流年前推1年
				ChangeLiuYear(-1);
				PaiLiuNianPan();
				break;

			case 3: // 流年后推1年
				ChangeLiuYear(1);
				PaiLiuNianPan();
				break;

			case 4: // 切换流年时间调节方框
				// The box toggle is refused unless all three ChkNum checks pass.
				if (!main.m_chkSoft.ChkNumA() || !main.m_chkSoft.ChkNumB() || !main.m_chkSoft.ChkNumC())
				{
					Toast.makeText(m_content, "请先注册软件，才能显示流年时间调节方框！", Toast.LENGTH_LONG).show();
					break;
				}
				main.m_ziWei.g_bXianSwitch = !main.m_ziWei.g_bXianSwitch;
				if ( main.m_ziWei.g_bXianSwitch )
					LiuNianPan( main.m_ziWei.Get_LiuJulian() );
				break;
    		}
			invalidate();
    	}

		// 当前选择的是命盘，以细虚刮应为依据
    	if ( (b) && (main.m_panFlag) && (main.m_ziWei != null) )
    	{
    		StringBuffer	sInfo = new StringBuffer();

    		j = (int)(m_y-Global.MyMenuHei-3.0f);
    		// A return of 1 means a palace was hit. Its text opens in a dialog only when it has at
    		// least 10 characters.
    		if ( main.m_ziWei.ClickPan(m_x, j, sInfo) == 1)	// 点中了有效宫位内容
    		{
    			if (sInfo.length() >= 10 )
    			{
					it = new Intent(m_content, ShowTextDlg.class);
					it.putExtra( "ClickInfo", sInfo.toString().trim() );
					m_content.startActivity(it);
    			}
    		}
			else
				invalidate();
    	}

		// 检查时间选择框是否点中
    	if ( (b) && (main.m_panFlag) && (main.m_ziWei != null) )
    	{
    		Rect	rc = main.m_ziWei.g_rcHour;
    		if ( (m_x > rc.left) && (m_x < rc.right) &&
    			 (j > rc.top)    && (j < rc.bottom))
    		{
    			// The upper half of the hour box steps back 2 and the lower half steps forward 2;
    			// m_iSelPan decides whether the step changes the birth date or the flow hour.
    			int step = (j - rc.top) < (rc.height()/2) ? -2 : 2;  // -2 前推，2 后推
    			switch (main.m_ziWei.m_iSelPan)
    			{
    			case 1:  // 点中了日期
    				Calc_DateStep(step);
    				break;

    			case 2: // 修改流年的时辰
    				ChangeLiuHour(step);
    				break;
    			}
				invalidate();
    		}
    	}

		// 返回主界面正常处理
		return super.onTouchEvent( event );
	}

	/**
	 * Splits the chart width into five equal bands and returns the band containing ixPic. For
	 * example, left 0 and width 1000 give bands of 200, so x=450 gives 2. Positions past the last
	 * band are clamped to 4.
	 */
	private int ClickGridIndex(int ixPic) {
		float grids[] = {0.2f, 0.2f, 0.2f, 0.2f, 0.2f};
		int index = 0;
		float area = 0;
		float left = main.m_ziWei.g_rcPan.left;
		for ( ; index < 5; index++) {
			area = grids[index] * main.m_ziWei.g_rcPan.width();
			float right = left + area;
			if (ixPic >= left && ixPic < right)
				break;
			left = right;
		}
		if (index >= grids.length)
			index = grids.length - 1;
		return index;
	}

	// 改变命主生日后推或前推
    private void Calc_DateStep( int step )
    {
    	if ( !main.m_panFlag  )  return;

    	// The birth date is changed in main.g_data.ming in place, so the chart is recast from it
    	// just below.
    	main.m_ziWei.Change_BirthDate( main.g_data.ming, step);

    	// 检测软件注册号的合法性，不合法，盘增加些错误
		if (!main.m_chkSoft.ChkNumA() || !main.m_chkSoft.ChkNumB() || !main.m_chkSoft.ChkNumC())
			main.g_data.ming.date[0] = 1999;  // 错误::改变了年，影响了命盘排法；

    	// 修改了生日后，立刻重新排盘
    	main.m_panFlag = false;
    	if ( !main.m_ziWei.BenMing( main.g_data.ming ) )
    	{
    		Toast.makeText(m_content, main.m_ziWei.g_sErr, Toast.LENGTH_LONG).show();
    		return;
    	}
		main.m_panFlag = true;

    	// 命盘正确排完后，重新显示命盘,重排流月
    	main.m_ziWei.LinkDecString();
    	main.m_txtShow.setText(MZiWeiEx.m_strInfo); // 人命基本信息
        main.m_ziWei.LiuPan_Init( main.m_liuIn );   // 清空流年排盘数据

        main.m_ziWei.LetGanZhi( main.m_ganZhi );

        // 重置评语标记的命例
        main.m_mark.isOld =	0;
	    main.m_mark.id    = -1;
	    WriteRemarkFile("写上你的评语：");
    }

	// 往软件保存路径上写信息
	private boolean WriteRemarkFile(String s)
	{
		boolean		b	= false;

		// Writes to PingYu.txt in the app's private files directory, replacing any content.
		// Returns false on an IOException, and Calc_DateStep ignores the result.
		String   str1	= ((Activity)m_content).getFilesDir().getAbsolutePath();
		String   str	= str1 + "/PingYu.txt";
		try{
			FileOutputStream	out = new FileOutputStream(str);
			out.write( s.getBytes() );
			out.flush();
			out.close();
			b = true;
		} catch (IOException e){
			// Do Nothing;
		}

		return b;
	}


	// 根据给定的儒略日排流年盘
	private boolean LiuNianPan( double jul )
	{
        // 将儒略日转换为公历及农历日期
        main.m_ziWei.m_yiDate.Julian2Cal(jul, main.m_liuIn.date);
        main.m_ziWei.m_yiDate.Gong_Nong(main.m_liuIn.date, main.m_liuIn.nDate);

        // 检测软件注册号的合法性，不合法，盘增加些错误
		if (!main.m_chkSoft.ChkNumA() || !main.m_chkSoft.ChkNumB() || !main.m_chkSoft.ChkNumC())
		{
			main.m_liuIn.date [0] = 1999;  // 错误::改变了年，影响了命盘排法；
			main.m_liuIn.nDate[0] = 1999;
		}

    	if ( !main.m_ziWei.LiuNian( jul ) )
    	{
    		Toast.makeText(m_content, main.m_ziWei.g_sErr, Toast.LENGTH_LONG).show();
    		return false;
    	}

    	// 命盘正确排完后，重新显示命盘
    	main.m_ziWei.LinkDecString();
    	main.m_txtShow.setText(MZiWeiEx.m_strInfo);

		return true;
	}


	// 调整流年盘的流时
	private boolean ChangeLiuHour( int step )
	{
		MYiDateEx	date = main.m_ziWei.m_yiDate;
		TLiuPan		pan  = main.m_liuIn;
		double		dd   = date.Cal2Julian(pan.date);
		// The step is in hours and is added as a fraction of a day; for example, -2 gives -2/24 ≈
		// -0.083 days. If casting fails, pan.date is set back to the original day.
		date.Julian2Cal( step/24.0f + dd, pan.date);
		main.m_ziWei.Set_LiuPan_Date( pan.date );
    	if ( !main.m_ziWei.LiuNian( main.m_ziWei.Get_LiuJulian() ) )
    	{
    		Toast.makeText(m_content, main.m_ziWei.g_sErr, Toast.LENGTH_LONG).show();
    		date.Julian2Cal(dd, pan.date);
    		return false;
    	}

    	// 命盘正确排完后，重新显示命盘
    	main.m_ziWei.LinkDecString();
    	main.m_txtShow.setText(MZiWeiEx.m_strInfo);
		invalidate();

		return true;
	}

	private void ChangeLiuYear(int step)
	{
		MYiDateEx	date	= main.m_ziWei.m_yiDate;
		StringBuffer b		= new StringBuffer();
		TLiuPan		pan 	= main.m_liuIn;
		boolean     ok;

		// Shifts the lunar year. If the lunar-to-solar conversion fails, for example because day
		// 30 does not exist in that month, the lunar day is lowered until it converts.
		pan.nDate[0] += step;
		while( true )
		{
			ok = date.Nong_Gong(pan.nDate, pan.date, false, b);
			if ( !ok )
				pan.nDate[2]--;
			else
				break;
		}

		// 推算不可以早于命主出生年，最大寿命130岁
		boolean b2 = false;
		// Keeps the year from the birth year up to age 130, counting the birth year as 1. A move
		// out of range is undone by one year and the date is converted again.
		if ( pan.date[0] < main.m_liuIn.iShengNian )
		{
			b2 = true;
			pan.nDate[0]++;
		}
		if ( (pan.date[0] - main.m_liuIn.iShengNian + 1) > 130)
		{
			b2 = true;
			pan.nDate[0]--;
		}
		if ( b2 )
			date.Nong_Gong(pan.nDate, pan.date, false, b);

		return;
	}

	// 排流年盘
	private boolean PaiLiuNianPan()
	{
		// Copies the shared flow date into the engine before asking it for the matching Julian
		// day. This order is needed because Get_LiuJulian reads the date set here.
		main.m_ziWei.Set_LiuPan_Date( main.m_liuIn.date );
    	if ( !main.m_ziWei.LiuNian( main.m_ziWei.Get_LiuJulian() ) )
    	{
    		Toast.makeText(m_content, main.m_ziWei.g_sErr, Toast.LENGTH_LONG).show();
    		return false;
    	}

    	// 命盘正确排完后，重新显示命盘
    	main.m_ziWei.LinkDecString();
    	main.m_txtShow.setText(MZiWeiEx.m_strInfo);
		invalidate();

		return true;
	}

    
}
