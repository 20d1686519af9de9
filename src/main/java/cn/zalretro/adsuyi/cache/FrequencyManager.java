/*
 * Tracks click counts for each ad source against that source's frequency limit and stores them
 * through DatabaseHelper. A caller checks shouldLoadRecords, then loadRecords queries the stored
 * rows for a placement, readRecord turns each row into a ReportRecord, and mergeRecords reconciles
 * them with the current source list. The map is then cached in recordsByPosId and the listener is
 * told on the main thread. recordFrequency counts each report against the cached map and writes
 * rows back. Finished flags and finish times are set on the ADSuyiPlatformPosId objects the caller
 * passes in.
 */
package cn.zalretro.adsuyi.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.zalretro.adsuyi.a.device.FloatingAdManager;
import cn.zalretro.adsuyi.a.device.AdSdkInitializer;
import cn.zalretro.adsuyi.core.cache.callback.QueryCallback;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId;
import cn.zalretro.adsuyi.ad.data.ADSuyiPosId;
import cn.zalretro.adsuyi.cache.model.ReportRecord;
import cn.zalretro.adsuyi.device.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 限频/限点击次数.
 */
public class FrequencyManager
{

	/**
	 * Lazily created singleton; volatile together with the double check in getInstance yields a
	 * single instance across threads.
	 */
	private static volatile FrequencyManager instance;

	public static FrequencyManager getInstance() {
		if (instance == null) {
			synchronized (FrequencyManager.class) {
				if (instance == null) {
					instance = new FrequencyManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Posts load-finished callbacks to the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Cache of loaded records, keyed by placement id and then by platform position id.
	 */
	private Map<String, Map<String, ReportRecord>> recordsByPosId = new HashMap();
	/**
	 * The placement map last looked up by shouldLoadRecords or last loaded; recordFrequency uses
	 * it when its placement id has no entry in recordsByPosId.
	 */
	private Map<String, ReportRecord> fallbackRecords;
	/**
	 * Set once from the current time when the singleton is created; any stored row carrying a
	 * different value has its count restarted in readRecord.
	 */
	private String deviceId;

	private FrequencyManager() {
		deviceId = TimeUtil.formatNow();
	}

	/**
	 * Counts one report for a platform source and updates its finished state. For example, with
	 * frequency 3 and a stored count of 2, the count becomes 3, the finish time is set,
	 * updateRecord writes the row, and the source is marked finished.
	 */
	public void recordFrequency(String posId, ADSuyiPlatformPosId adsuyiPlatformPosId) {
		if (adsuyiPlatformPosId == null) {
			return;
		}
		try
		{
			// Runs before the frequency checks, so the default placement's time is saved even for
			// sources with no limit. If a default placement exists and posId is null, this throws
			// and the catch below skips the count.
			refreshPosTime(posId);

			int frequency = adsuyiPlatformPosId.getFrequency();
			if (frequency <= 0) { // 不需要限频的源不记录点击次数
				return;
			}

			// Once a non-loop source is finished, further reports are ignored; loop sources keep
			// counting.
			if (!adsuyiPlatformPosId.isLoopFrequencyType() && adsuyiPlatformPosId.isFrequencyFinished()) {//不是循环点击 && 状态是否已完成不需要限频
				return;
			}

			Map<String, ReportRecord> records = recordsByPosId.get(posId);
			if (records == null) {
				// Falls back to the map set by shouldLoadRecords or by the last load when this
				// placement is not cached.
				records = fallbackRecords;
			}

			if (records == null) {
				return;
			}

			String adId = adsuyiPlatformPosId.getPlatformPosId();
			ReportRecord record = records.get(adId);

			// Sources that mergeRecords dropped or never saw have no record, so they are not
			// counted.
			if (record == null) {
				return;
			}

			boolean newFinish = false;
			// Below the limit there are two outcomes. If the increment stays below it, the row is
			// inserted. If the increment reaches it, the finish time is set and updateRecord
			// stamps a new click time, because the count then equals clickType.
			if (record.getReportCount() < adsuyiPlatformPosId.getFrequency()) {
				record.setReportCount(record.getReportCount() + 1);
				if (record.getReportCount() < adsuyiPlatformPosId.getFrequency()) {
					insertRecord(record);
				} else {
					adsuyiPlatformPosId.setFrequencyFinishTime(TimeUtil.currentTimeSeconds());
					updateRecord(record);
					newFinish = true;
				}
			}

			// Loop sources keep counting past the limit. With frequency 3, counts 4 and 5 keep the
			// old click time, while 6, 9, 12 and so on set a new finish time. newFinish stops the
			// report that just reached the limit from being counted a second time.
			if (record.getReportCount() >= adsuyiPlatformPosId.getFrequency()) {
				adsuyiPlatformPosId.setFrequencyFinished(true);

				//循环点击需要单独计算时间
				if (!newFinish && adsuyiPlatformPosId.isLoopFrequencyType()) {
					record.setReportCount(record.getReportCount() + 1);
					updateRecord(record);
					if (record.getReportCount() % adsuyiPlatformPosId.getFrequency() == 0) {
						adsuyiPlatformPosId.setFrequencyFinishTime(TimeUtil.currentTimeSeconds());
					}
				}

			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// 是当前配置的广告位时记录当前时间
	private void refreshPosTime(String posId) {
		// Compares posId against the SDK's default placement; when none is configured, nothing is
		// saved.
		ADSuyiPosId posIdInstance = AdSdkInitializer.getInstance().getDefaultPosId();
		boolean isPosIdSame = posIdInstance != null && posId.equals(posIdInstance.getPosId());
		if (isPosIdSame) {
			FloatingAdManager.getInstance().saveDelay(TimeUtil.currentTimeSeconds());
		}
	}

	/**
	 * Returns true only when the placement has sources, needs frequency limits and has no cached
	 * map yet, which means loadRecords must run. As a side effect it points fallbackRecords at the
	 * cached map, or at null.
	 */
	public boolean shouldLoadRecords(ADSuyiPosId posId) {
		if (posId == null || posId.getPlatformPosIdList() == null || posId.getPlatformPosIdList().isEmpty() || !posId.needFrequency()) {
			return false;
		}
		fallbackRecords = recordsByPosId.get(posId.getPosId());
		return fallbackRecords == null;
	}
	
	/**
	 * Loads asynchronously; the listener fires on the main thread after the cache has been filled.
	 */
	public void loadRecords(ADSuyiPosId posId, final OnFinishListener listener) {
		queryRecords(posId.getPosId(), posId.getPlatformPosIdList(), listener);
	}

	private void queryRecords(final String posId, final List<ADSuyiPlatformPosId> platformPosIds, final OnFinishListener listener) {
		// Rows collect in a fresh map, which replaces any cached one only when the query finishes.
		final Map<String, ReportRecord> records = new HashMap();
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		// The table name and the selection, whose one argument is the placement id, are rebuilt by
		// decode.
		String tableName = decode(129, 138,7302);
		String selection = decode(138, 146,6859);
		String[] strings = new String[]{ posId };
		databaseHelper.query(tableName, selection, strings, null, new QueryCallback()
				{

					@Override
					public void onQueryResult(Cursor cursor) {
						// Called once per returned row.
						readRecord(cursor, records);
					}
		
					@Override
					public void onQueryFinished() {
						// Merging before caching means the cached map already lacks unlimited
						// sources and already holds records for new ones.
						mergeRecords(posId, platformPosIds, records);
						recordsByPosId.put(posId, records);
						fallbackRecords = records;
						if (handler != null && listener != null) {
							handler.post(new Runnable()
									{
										
										@Override
										public void run() {
											listener.onFinish();
										}
										
									});
						}
					}
				});
	}

	/**
	 * Reconciles stored rows with the current source list; records for ids that are not in the
	 * list are left untouched.
	 */
	private void mergeRecords(String posId, List<ADSuyiPlatformPosId> platformPosIds, Map<String, ReportRecord> records) {
		if (TextUtils.isEmpty(posId) || platformPosIds == null || platformPosIds.size() <= 0 || records == null) {
			return;
		}
		for (int i = 0; i < platformPosIds.size(); i++) {

			ADSuyiPlatformPosId adsuyiPlatformPosId = platformPosIds.get(i);

			if (adsuyiPlatformPosId == null) {
				continue;
			}

			// 不限频的直接删除record记录
			if (adsuyiPlatformPosId.getFrequency() <= 0) {
				records.remove(adsuyiPlatformPosId.getPlatformPosId());
				continue;
			}

			ReportRecord record = records.get(adsuyiPlatformPosId.getPlatformPosId());

			// New records exist only in memory until recordFrequency first saves them.
			if (record == null && adsuyiPlatformPosId.getFrequency() > 0) {// 该广告源属地不存在 & 需要限频,则广告源属地首次创建.
				record = new ReportRecord(posId, adsuyiPlatformPosId.getPlatformPosId(), deviceId, adsuyiPlatformPosId.getFrequency());
				records.put(adsuyiPlatformPosId.getPlatformPosId(), record);
			} else if (record != null) {// 广告源属地已经存在.
				// clickType holds the limit the count was made under; if the limit changes, for
				// example from 3 to 5, counting restarts at 0.
				if (record.getClickType() != adsuyiPlatformPosId.getFrequency()) {//限频数量改变需要重新统计
					record.setClickType(adsuyiPlatformPosId.getFrequency());
					record.setReportCount(0);
				} else if (record.getReportCount() >= adsuyiPlatformPosId.getFrequency()) {
					adsuyiPlatformPosId.setFrequencyFinished(true);
					// A stored click time of 0 falls back to the current time.
					long finishTime = record.getClickTime();
					if (finishTime == 0) {
						adsuyiPlatformPosId.setFrequencyFinishTime(TimeUtil.currentTimeSeconds());
					} else {
						adsuyiPlatformPosId.setFrequencyFinishTime(finishTime);
					}
				}

			}
		}
	}

	/**
	 * Builds one record from the current cursor row, looking columns up by name; the click time is
	 * read as an int.
	 */
	private void readRecord(Cursor cursor, Map<String, ReportRecord> records) {
		ReportRecord record = new ReportRecord();
		String adIdColumn = decode(0, 15, 4722);
		record.setAdId(cursor.getString(cursor.getColumnIndex(adIdColumn)));
		String posIdColumn = decode(15, 21, 158);
		record.setPosId(cursor.getString(cursor.getColumnIndex(posIdColumn)));
		String reportCountColumn = decode(21, 30, 7705);
		record.setReportCount(cursor.getInt(cursor.getColumnIndex(reportCountColumn)));
		String sessionIdColumn = decode(30, 38, 6459);
		record.setSessionId(cursor.getString(cursor.getColumnIndex(sessionIdColumn)));
		String clickTypeColumn = decode(38, 49, 1631);
		record.setClickType(cursor.getInt(cursor.getColumnIndex(clickTypeColumn)));
		String clickTimeColumn = decode(49, 60, 7643);
		record.setClickTime(cursor.getInt(cursor.getColumnIndex(clickTimeColumn)));

		// 标识不同则重新计数
		if (!deviceId.equalsIgnoreCase(record.getSessionId())) {
			// Rows written under another value are reset to zero and take the current value, so
			// counts carry over only within one FrequencyManager instance.
			record.setReportCount(0);
			record.setSessionId(deviceId);
		}
		// A later row with the same ad id replaces an earlier one.
		records.put(record.getAdId(), record);
	}

	/**
	 * Writes all six columns with the click time set to now in the row only; the in-memory record
	 * keeps its old click time.
	 */
	private void insertRecord(ReportRecord record) {
		List<ContentValues> contentValues = new ArrayList();
		ContentValues contentValue = new ContentValues();
		String posIdColumn = decode(60, 66, 1352);
		contentValue.put(posIdColumn, record.getPosId());
		String adIdColumn = decode(66, 81, 9097);
		contentValue.put(adIdColumn, record.getAdId());
		String sessionIdColumn = decode(81, 89, 8469);
		contentValue.put(sessionIdColumn, record.getSessionId());
		String reportCountColumn = decode(89, 98, 7594);
		contentValue.put(reportCountColumn, record.getReportCount());
		String clickTypeColumn = decode(98, 109, 1380);
		contentValue.put(clickTypeColumn, record.getClickType());
		String clickTimeColumn = decode(109, 120, 2896);
		contentValue.put(clickTimeColumn, TimeUtil.currentTimeSeconds());
		contentValues.add(contentValue);
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		String tableName = decode(120, 129, 5811);
		databaseHelper.save(tableName, contentValues);
	}

	/**
	 * Writes the same columns as insertRecord, but the click time is renewed only on counts that
	 * are multiples of clickType. With clickType 3, counts 3 and 6 stamp the current time, while 4
	 * and 5 keep the stored time.
	 */
	private void updateRecord(ReportRecord record) {
		List<ContentValues> contentValues = new ArrayList();
		ContentValues contentValue = new ContentValues();
		String posIdColumn = decode(146, 152, 6943);
		contentValue.put(posIdColumn, record.getPosId());
		String adIdColumn = decode(152, 167, 939);
		contentValue.put(adIdColumn, record.getAdId());
		String sessionIdColumn = decode(167, 175, 4026);
		contentValue.put(sessionIdColumn, record.getSessionId());
		String reportCountColumn = decode(175, 184, 853);
		contentValue.put(reportCountColumn, record.getReportCount());
		String clickTypeColumn = decode(184, 195, 8624);
		contentValue.put(clickTypeColumn, record.getClickType());
		String clickTimeColumn = decode(195, 206, 119);
		// mergeRecords sets clickType to the positive limit for every record it keeps, so this
		// divisor is nonzero for those records.
		if (record.getReportCount() % record.getClickType() == 0) {
			contentValue.put(clickTimeColumn, TimeUtil.currentTimeSeconds());
			record.setClickTime(TimeUtil.currentTimeSeconds());
		} else {
			contentValue.put(clickTimeColumn, record.getClickTime());
		}
		contentValues.add(contentValue);
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		String tableName = decode(206, 215, 5143);
		databaseHelper.save(tableName, contentValues);
	}

	/**
	 * fallbackRecords is not cleared here, so recordFrequency can still use the last loaded map
	 * until the next shouldLoadRecords call.
	 */
	public void clearRecords() {
		recordsByPosId.clear();
	}

	/**
	 * Re-applies finished flags from an already cached map without querying, and does nothing for
	 * a placement that has not been loaded. Unlike mergeRecords, it leaves the finish time
	 * unchanged when the stored click time is 0.
	 */
	public void applyFinishedState(String posId, List<ADSuyiPlatformPosId> platformPosIds) {
		Map<String, ReportRecord> records = recordsByPosId.get(posId);
		if (records != null) {
			for (ADSuyiPlatformPosId adsuyiPlatformPosId : platformPosIds) {
				ReportRecord record = records.get(adsuyiPlatformPosId.getPlatformPosId());
				if (record != null && record.getReportCount() >= adsuyiPlatformPosId.getFrequency()) {
					adsuyiPlatformPosId.setFrequencyFinished(true);
					long finishTime = record.getClickTime();
					if (finishTime == 0) {
					} else {
						adsuyiPlatformPosId.setFrequencyFinishTime(finishTime);
					}
				}
			}
		}
	}

	/**
	 * Notified on the main thread once loadRecords has cached a placement.
	 */
	public interface OnFinishListener
	{

		void onFinish();
	}

	/**
	 * Character table for decode; every table and column name used above is taken from a slice of
	 * it.
	 */
	private static short[] encodedData = new short[]{4610, 4638, 4627, 4614, 4628, 4637, 4608, 4639, 4653, 4610, 4637, 4609, 4653, 4635, 4630, 238, 241, 237, 193, 247, 250, 7807, 7787, 7804, 7750, 7802, 7798, 7788, 7799, 7789, 6493, 6473, 6494, 6500, 6495, 6490, 6479, 6494, 1579, 1584, 1579, 1598, 1587, 1536, 1596, 1584, 1578, 1585, 1579, 7598, 7595, 7615, 7610, 7599, 7614, 7556, 7599, 7602, 7606, 7614, 1336, 1319, 1339, 1303, 1313, 1324, 9209, 9189, 9192, 9213, 9199, 9190, 9211, 9188, 9174, 9209, 9190, 9210, 9174, 9184, 9197, 8563, 8551, 8560, 8522, 8561, 8564, 8545, 8560, 7628, 7640, 7631, 7669, 7625, 7621, 7647, 7620, 7646, 1296, 1291, 1296, 1285, 1288, 1339, 1287, 1291, 1297, 1290, 1296, 2853, 2848, 2868, 2865, 2852, 2869, 2831, 2852, 2873, 2877, 2869, 5845, 5825, 5846, 5826, 5830, 5846, 5853, 5840, 5834, 7392, 7412, 7395, 7415, 7411, 7395, 7400, 7397, 7423, 6843, 6820, 6840, 6804, 6818, 6831, 6902, 6900, 7023, 7024, 7020, 6976, 7030, 7035, 987, 967, 970, 991, 973, 964, 985, 966, 1012, 987, 964, 984, 1012, 962, 975, 4060, 4040, 4063, 4069, 4062, 4059, 4046, 4063, 819, 807, 816, 778, 822, 826, 800, 827, 801, 8644, 8671, 8644, 8657, 8668, 8687, 8659, 8671, 8645, 8670, 8644, 2, 7, 19, 22, 3, 18, 40, 3, 30, 26, 18, 5233, 5221, 5234, 5222, 5218, 5234, 5241, 5236, 5230};

	/**
	 * Returns the chars in [start, end), each XORed with offset; each range and offset must match
	 * the table.
	 */
	private static String decode(int start, int end, int offset) {
		char[] data = new char[end - start];
		for (int i = 0; i < (end - start); ++i)
			data[i] = (char) (encodedData[start + i] ^ offset);
		return new String(data);
	}
}
