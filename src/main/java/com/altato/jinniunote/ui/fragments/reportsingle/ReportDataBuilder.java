/*
 * Builds report data for the single-report screen from ledger rows read through
 * CategoryBookDaoOperator, without any network call. The build...ChartData methods turn a
 * start/end range map into one NewChartData header for each key that CalendarUtil produces. The
 * build...Report methods fill a NewCategoryJson for one week, month or year with three parts: a
 * total, then either per-category sums (categoryID -1) or per-row details (any other ID), then
 * per-period TimeDataJson buckets. Shared helpers convert Ledger rows into TypeDataJson, merge
 * them by category and bucket them by day or month, dropping buckets whose total is not above
 * zero. Amounts are stored as strings and parsed back to double whenever they are summed.
 */
package com.altato.jinniunote.ui.fragments.reportsingle;

import com.altato.jinniunote.db.BillCategoreDaoOperator;
import com.altato.jinniunote.db.CategoryBookDaoOperator;
import com.altato.jinniunote.json.NewCategoryJson;
import com.altato.jinniunote.json.NewChartData;
import com.altato.jinniunote.json.PopCharData;
import com.altato.jinniunote.json.TimeDataJson;
import com.altato.jinniunote.json.TypeDataJson;
import com.altato.jinniunote.util.CalendarUtil;
import com.altato.sqlite.entity.BillCategore;
import com.altato.sqlite.entity.Ledger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Turns local Ledger rows into chart keys and report JSON.
 */
public class ReportDataBuilder {
    /**
     * The single shared builder handed out by getInstance; the class keeps no other fields, so
     * callers share nothing else through it.
     */
    private static ReportDataBuilder instance;

    private ReportDataBuilder() {

    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static ReportDataBuilder getInstance() {
        if (instance == null) {
            synchronized (ReportDataBuilder.class) {
                instance = new ReportDataBuilder();
            }
        }
        return instance;
    }

    /**
     * Returns null for a null map; otherwise the map must hold all six start and end keys, since
     * unboxing a missing entry throws. CalendarUtil.getWeekKeys supplies the keys in order, and
     * each key yields one NewChartData whose time_range comes from CalendarUtil.getWeekDates for
     * the parsed year and number.
     */
    public ArrayList<NewChartData> buildDayChartData(HashMap<String, Integer> timeRange, int statisticType) {
        if(timeRange == null) return null;
        int startYear = timeRange.get("startYear");
        int startMonth = timeRange.get("startMonth");
        int startDay = timeRange.get("startDay");
        int endYear = timeRange.get("endYear");
        int endMonth = timeRange.get("endMonth");
        int endDay = timeRange.get("endDay");
        ArrayList<NewChartData> newChartData = new ArrayList<>();
        ArrayList<String> timeData =  CalendarUtil.getWeekKeys(startYear,startMonth,startDay,endYear,endMonth,endDay);
        for (int i = 0;i < timeData.size();i++) {
            String key = timeData.get(i);
            NewChartData datal = new NewChartData();
            datal.setKey(key);
            String strs[];
            int yearTemp;
            int monthTemp;
            // keys without a year part fall back to the current year
            try{
                // The part before the first '-' is the year, and the second part minus its last
                // character is the number; a key with no '-' makes strs[1] throw, which sends it
                // to the catch.
                strs = key.split("-");
                yearTemp = Integer.parseInt(strs[0]);
                monthTemp = Integer.parseInt(strs[1].substring(0,strs[1].length() - 1));

            }catch (Exception e){
                yearTemp = CalendarUtil.getCurrentYear();
                // Here the whole key minus its last character must be numeric, or this parse
                // throws out of the method.
                monthTemp = Integer.parseInt(key.substring(0,key.length() - 1));
            }

            // Only this day variant fills time_range, which buildWeekReport later reads as its
            // list of dates.
            datal.setTime_range(CalendarUtil.getWeekDates(yearTemp,monthTemp));
            datal.setYear("" + yearTemp);
            datal.setStatistic_type(statisticType);
            newChartData.add(datal);
        }

        return newChartData;
    }

    /**
     * Uses the same key parsing as buildDayChartData, with keys from getMonthKeys, but stores
     * month and year instead of a date range. There is no null check here, so a null map throws at
     * the first get.
     */
    public ArrayList<NewChartData> buildMonthChartData(HashMap<String, Integer> timeRange, int statisticType) {
        int startYear = timeRange.get("startYear");
        int startMonth = timeRange.get("startMonth");
        int endYear = timeRange.get("endYear");
        int endMonth = timeRange.get("endMonth");
        ArrayList<NewChartData> newChartData = new ArrayList<>();
        ArrayList<String> timeData =  CalendarUtil.getMonthKeys(startYear,startMonth,endYear,endMonth);
        for (int i = 0;i < timeData.size();i++) {
            String key = timeData.get(i);
            NewChartData datal = new NewChartData();
            datal.setKey(key);
            String strs[];
            int yearTemp;
            int monthTemp;
            // keys without a year part fall back to the current year
            try{
                strs = key.split("-");
                yearTemp = Integer.parseInt(strs[0]);
                monthTemp = Integer.parseInt(strs[1].substring(0,strs[1].length() - 1));

            }catch (Exception e){
                yearTemp = CalendarUtil.getCurrentYear();
                monthTemp = Integer.parseInt(key.substring(0,key.length() - 1));
            }

            // The month is stored unpadded, e.g. 3 gives "3", and buildMonthReport later parses it
            // back with Integer.parseInt.
            datal.setMonth("" + monthTemp);
            datal.setYear("" + yearTemp);
            datal.setStatistic_type(statisticType);
            newChartData.add(datal);
        }

        return newChartData;
    }

    /**
     * Each key from getYearKeys is read as a year after its last character is dropped; any other
     * non-numeric content throws NumberFormatException.
     */
    public ArrayList<NewChartData> buildYearChartData(HashMap<String, Integer> timeRange, int statisticType) {
        int startYear = timeRange.get("startYear");
        int endYear = timeRange.get("endYear");
        ArrayList<NewChartData> newChartData = new ArrayList<>();
        ArrayList<String> timeData =  CalendarUtil.getYearKeys(startYear,endYear);
        for (int i = 0;i < timeData.size();i++) {
            String key = timeData.get(i);
            NewChartData datal = new NewChartData();
            datal.setKey(key);
            int yearTemp;
            yearTemp = Integer.parseInt(key.substring(0,key.length() - 1));

            datal.setYear("" + yearTemp);
            datal.setStatistic_type(statisticType);
            newChartData.add(datal);
        }

        return newChartData;
    }

    /**
     * Each entry of time must be "year-month-day" with numeric parts, and each date is queried
     * separately through getWeekData. The parameter order here is categoryID then bookID, the
     * reverse of the DAO call below. In category mode (-1) rows are merged by category at the end;
     * otherwise every row is kept as its own detail entry.
     */
    public NewCategoryJson buildWeekReport(ArrayList<String> time,CategoryBookDaoOperator operator,int categoryID,int bookID){
        NewCategoryJson newCategoryJson = new NewCategoryJson();
        ArrayList<TypeDataJson> dataList = new ArrayList<>();
        ArrayList<TimeDataJson> timeDataJsonArrayList = new ArrayList<>();
        ArrayList<TypeDataJson> detailDataList = new ArrayList<>();
        for (int i =0;i < time.size();i++){
            String dateTemp[] = time.get(i).split("-");
            int year = Integer.parseInt(dateTemp[0]);
            int month = Integer.parseInt(dateTemp[1]);
            int day = Integer.parseInt(dateTemp[2]);
            ArrayList<Ledger> data;
            data = operator.getWeekData(year,month,day,bookID,categoryID);
            if(categoryID != -1){
                detailDataList.addAll(toDetailTypeData(data,categoryID));
            }else{
                dataList.addAll(toCategoryTypeData(data));
            }

            // Reuses the rows already fetched for this date, so each date needs only one query;
            // dates whose total is not above zero get no bucket.
            TimeDataJson timeDataJsonItem = buildDayTimeData(year,month,day,data);
            if(timeDataJsonItem != null){
                timeDataJsonArrayList.add(timeDataJsonItem);
            }
        }

        // The total sums the merged items, which equals the sum of the raw rows because merging
        // only adds amounts; e.g. merged 14.0 and 2.5 give "16.5".
        if(categoryID == -1){
            ArrayList<TypeDataJson> mergeTemp =  mergeTypeData(dataList);
            double tempSum = 0;
            for (TypeDataJson item:mergeTemp){
                tempSum += Double.parseDouble(item.getAccount());
            }
            newCategoryJson.setAccount("" + tempSum);
            newCategoryJson.setCategory(mergeTemp);
        }else{
            // In detail mode the total is the plain sum of every row, e.g. rows 10.0 and 4.0 give
            // "14.0".
            double tempSum = 0;
            for (TypeDataJson item:detailDataList){
                tempSum += Double.parseDouble(item.getAccount());
            }
            newCategoryJson.setAccount("" + tempSum);
            newCategoryJson.setDetial_data(detailDataList);
        }
        newCategoryJson.setTime_data(timeDataJsonArrayList);

        return newCategoryJson;
    }

    /**
     * 构建月度报表
     * @param year
     * @param month
     * @param operator
     * @return
     */
    public NewCategoryJson buildMonthReport(int year,int month,CategoryBookDaoOperator operator, int bookID, int categoryID){
        NewCategoryJson newCategoryJson = new NewCategoryJson();
        //统计汇总用
        ArrayList<TypeDataJson> dataList = new ArrayList<>();
        ArrayList<TimeDataJson> timeDataJsonArrayList = new ArrayList<>();
        //分类报表用
        ArrayList<TypeDataJson> detailDataList =new ArrayList<>();

        ArrayList<Ledger> data;
        // One month-wide query feeds the category or detail list, while the daily buckets below
        // each make their own getWeekData query.
        data =  operator.getMonthData(year,month,bookID,categoryID);
        if(categoryID == -1){
            dataList.addAll(toCategoryTypeData(data));
        }else{
            detailDataList.addAll(toDetailTypeData(data,categoryID));
        }

        // getDaysOfMonth sets the loop bound, so each calendar day (1 to 29 for a leap February)
        // gets one query, and days with no positive total are left out.
        int totalDay = CalendarUtil.getDaysOfMonth(year,month);
        for(int i = 1;i <= totalDay;i++){
            TimeDataJson timeDataJsonItem =  buildWeekDayData(year,month,i, operator,categoryID, bookID);
            if(timeDataJsonItem!= null){
                timeDataJsonArrayList.add(timeDataJsonItem);
            }
        }

        if(categoryID == -1){
            ArrayList<TypeDataJson> mergeTemp =  mergeTypeData(dataList);
            double tempSum = 0;
            for (TypeDataJson item:mergeTemp){
                tempSum += Double.parseDouble(item.getAccount());
            }
            newCategoryJson.setAccount("" + tempSum);
            newCategoryJson.setCategory(mergeTemp);
        }else{
            double tempSum = 0;
            for (TypeDataJson item:detailDataList){
                tempSum += Double.parseDouble(item.getAccount());
            }
            newCategoryJson.setAccount("" + tempSum);
            newCategoryJson.setDetial_data(detailDataList);
        }
        newCategoryJson.setTime_data(timeDataJsonArrayList);

        return newCategoryJson;
    }

    /**
     * 构建年报表
     * @param year
     * @param operator
     * @return
     */
    public NewCategoryJson buildYearReport(int year,CategoryBookDaoOperator operator,int bookID,int categoryID){
        NewCategoryJson newCategoryJson = new NewCategoryJson();
        //统计汇总用
        ArrayList<TypeDataJson> dataList = new ArrayList<>();
        ArrayList<TypeDataJson> detailDataList = new ArrayList<>();
        ArrayList<TimeDataJson> timeDataJsonArrayList = new ArrayList<>();

        ArrayList<Ledger> data;
        // One year-wide query feeds the category or detail list; the monthly buckets below each
        // query their month again.
        data =  operator.getYearData(year,bookID,categoryID);
        if(categoryID == -1){
            dataList.addAll(toCategoryTypeData(data));
        }else{
            detailDataList.addAll(toDetailTypeData(data,categoryID));
        }

        // Twelve monthly buckets, each built from its own getMonthData query; months whose total
        // is not above zero are skipped.
        int totalDay = 12;
        for(int i = 1;i <= totalDay;i++){
            TimeDataJson timeDataJsonItem =  buildMonthDayData(year,i, operator,bookID,categoryID);
            if(timeDataJsonItem!= null){
                timeDataJsonArrayList.add(timeDataJsonItem);
            }
        }

        if(categoryID == -1){
            ArrayList<TypeDataJson> mergeTemp =  mergeTypeData(dataList);
            double tempSum = 0;
            for (TypeDataJson item:mergeTemp){
                tempSum += Double.parseDouble(item.getAccount());
            }
            newCategoryJson.setAccount("" + tempSum);
            newCategoryJson.setCategory(mergeTemp);
        }else{
            double tempSum = 0;
            for (TypeDataJson item:detailDataList){
                tempSum += Double.parseDouble(item.getAccount());
            }
            newCategoryJson.setAccount("" + tempSum);
            newCategoryJson.setDetial_data(detailDataList);
        }
        newCategoryJson.setTime_data(timeDataJsonArrayList);

        return newCategoryJson;
    }

    /**
     * 构建日消费数据
     * @param year
     * @param month
     * @param day
     * @param data
     * @return
     */
    private TimeDataJson buildDayTimeData(int year,int month,int day,ArrayList<Ledger> data){
        TimeDataJson timeDataJsonItem = new TimeDataJson();
        // The day label is month and day unpadded, e.g. 3 and 7 give "3-7", while each entry's
        // time string is padded, as in "2018/03/07".
        timeDataJsonItem.setDay(month + "-" + day);
        ArrayList<PopCharData> dataTemp = new ArrayList<>();
        for (int i =0;i < data.size();i++){
            PopCharData itemTime = new PopCharData();
            itemTime.setCategory_id(data.get(i).getCategoryId());
            itemTime.setAccount("" + data.get(i).getAccount());
            itemTime.setName(data.get(i).getCategoryName());
            itemTime.setSmall_icon(data.get(i).getTypeImagepath());
            itemTime.setTime(year + "/" + String.format("%02d",month) + "/" + String.format("%02d",day));
            dataTemp.add(itemTime);
        }
        double total = 0;
        for (PopCharData item:dataTemp){
            total += Double.parseDouble(item.getAccount());
        }
        timeDataJsonItem.setData(dataTemp);
        // Returns null unless the summed amount is above zero, so days with no rows, or whose
        // amounts net to zero or less, are dropped by the caller's null check.
        if(total > 0){
            timeDataJsonItem.setAccount(total);
            return timeDataJsonItem;
        }
        return null;
    }

    /**
     * 构造月度消费数据
     * @param year
     * @param month
     * @param day
     * @param operator
     * @return
     */
    private TimeDataJson buildWeekDayData(int year,int month,int day,CategoryBookDaoOperator operator,int categoryID,int bookID ){
        TimeDataJson timeDataJsonItem =new TimeDataJson();
        // The label is only the zero-padded day, e.g. 7 gives "07"; the month is implied by the
        // report the bucket belongs to.
        timeDataJsonItem.setDay("" + String.format("%02d",day));
        ArrayList<PopCharData> dataTemp = new ArrayList<>();
        // Queries the rows for this one date with the same call buildWeekReport uses for each of
        // its dates.
        ArrayList<Ledger> childData = operator.getWeekData(year,month,day,bookID,categoryID);
        for (int j =0;j < childData.size();j++){
            PopCharData itemTime = new PopCharData();
            itemTime.setCategory_id(childData.get(j).getCategoryId());
            itemTime.setAccount("" + childData.get(j).getAccount());
            itemTime.setName(childData.get(j).getCategoryName());
            itemTime.setSmall_icon(childData.get(j).getTypeImagepath());
            itemTime.setTime(year + "/" + String.format("%02d",month) + "/" + String.format("%02d",day));
            dataTemp.add(itemTime);
        }
        double total = 0;
        for (PopCharData item:dataTemp){
            total += Double.parseDouble(item.getAccount());
        }
        timeDataJsonItem.setData(dataTemp);
        // A total that is not above zero turns the result into null, so buildMonthReport keeps
        // only days with spending.
        if(total > 0){
            timeDataJsonItem.setAccount(total);
        }else{
            timeDataJsonItem = null;
        }

        return timeDataJsonItem;
    }

    /**
     * 构造年度消费数据
     * @param year
     * @param month
     * @return
     */
    private TimeDataJson buildMonthDayData(int year,int month, CategoryBookDaoOperator operator,int bookID,int categoryID){
        TimeDataJson timeDataJsonItem = new TimeDataJson();
        // The label is the zero-padded month number, e.g. 3 gives "03".
        timeDataJsonItem.setDay("" + String.format("%02d",month));
        ArrayList<PopCharData> dataTemp = new ArrayList<>();
        // Each month is fetched again here, separately from the year-wide query in
        // buildYearReport.
        ArrayList<Ledger> childData = operator.getMonthData(year,month,bookID,categoryID);
        for (int j =0;j < childData.size();j++){
            PopCharData itemTime = new PopCharData();
            itemTime.setCategory_id(childData.get(j).getCategoryId());
            itemTime.setAccount("" + childData.get(j).getAccount());
            itemTime.setName(childData.get(j).getCategoryName());
            itemTime.setSmall_icon(childData.get(j).getTypeImagepath());
            // The day in the time string comes from each row's day, so every entry keeps its own
            // date within the month.
            itemTime.setTime(year + "/" + String.format("%02d",month) + "/" + String.format("%02d",childData.get(j).getDay()));
            dataTemp.add(itemTime);
        }
        double total = 0;
        for (PopCharData item:dataTemp){
            total += Double.parseDouble(item.getAccount());
        }
        timeDataJsonItem.setData(dataTemp);
        if(total > 0){
            timeDataJsonItem.setAccount(total);
        }else{
            timeDataJsonItem = null;
        }

        return timeDataJsonItem;
    }

    /**
     * 合并相同分类的数据
     * @param dataList
     * @return
     */
    private ArrayList<TypeDataJson> mergeTypeData(ArrayList<TypeDataJson> dataList){
        // Works in two passes. The first collects distinct category IDs in first-seen order. The
        // second takes, for each ID, a copy of the first matching item's fields and adds the
        // amounts of later matches. Example: items 3 "10.0", 5 "2.5", 3 "4.0" give 3 "14.0"
        // followed by 5 "2.5". Every ID rescans the whole list, so the cost grows with IDs times
        // items.
        ArrayList<TypeDataJson> datMerge = new ArrayList<>();
        ArrayList<Integer> tyoeList = new ArrayList<>();

        for (TypeDataJson itemType:dataList){
            if(!tyoeList.contains(itemType.getCategory_id())){
                tyoeList.add(itemType.getCategory_id());
            }
        }

        for (int i=0;i < tyoeList.size();i++){
            TypeDataJson object = null;
            for (TypeDataJson itemData:dataList){
                if(itemData.getCategory_id() == tyoeList.get(i)){
                    if(object == null){
                        object = new TypeDataJson();
                        object.setName(itemData.getName());
                        object.setCategory_id(itemData.getCategory_id());
                        object.setDetail_icon(itemData.getDetail_icon());
                        object.setSmall_icon(itemData.getSmall_icon());
                        object.setAccount(itemData.getAccount());
                        object.setType(itemData.getType());
                     }else{
                        // Amounts are re-parsed and re-stringified at each match, so the result
                        // uses Java's double formatting, e.g. "14.0".
                        double objectAccount = Double.parseDouble(object.getAccount());
                        objectAccount += Double.parseDouble(itemData.getAccount());
                        object.setAccount("" + objectAccount);
                    }
                }
            }
            if(object != null){
                datMerge.add(object);
            }
        }

        return datMerge;
    }

    /**
     * 分类汇总报表处理
     */
    private ArrayList<TypeDataJson> toCategoryTypeData(ArrayList<Ledger> ledgerData) {
        ArrayList<TypeDataJson> dataTypeTemp = new ArrayList<>();
        // Each row's category record is looked up only for its icons; when none is found the icons
        // stay unset and the row is still added.
        BillCategoreDaoOperator categoryOperator = BillCategoreDaoOperator.newInstance();
        for (int j = 0; j < ledgerData.size(); j++) {
            TypeDataJson typeDataJsonItem = new TypeDataJson();
            BillCategore categoreData = categoryOperator.getCategoreDataById(ledgerData.get(j).getCategoryId());
            // bill_id is filled from the ledger row's name field.
            typeDataJsonItem.setBill_id(ledgerData.get(j).getName());
            typeDataJsonItem.setCategory_id(ledgerData.get(j).getCategoryId());
            typeDataJsonItem.setType(ledgerData.get(j).getType());
            if (categoreData != null) {
                typeDataJsonItem.setDetail_icon(categoreData.getDetailIcon());
                typeDataJsonItem.setSmall_icon(categoreData.getSelectedIcon());
            }
            typeDataJsonItem.setAccount("" + ledgerData.get(j).getAccount());
            typeDataJsonItem.setName(ledgerData.get(j).getCategoryName());
            typeDataJsonItem.setCreate_id(ledgerData.get(j).getUserId());
            dataTypeTemp.add(typeDataJsonItem);
        }

        return dataTypeTemp;
    }

    /**
     * 汇总统计用的数据
     * @param data
     * @return
     */
    private ArrayList<TypeDataJson> buildCategorySummary(ArrayList<Ledger> data ){
        ArrayList<TypeDataJson> dataList = new ArrayList<>();

        ArrayList<String> categoryIDList = new ArrayList<>();
        for (int i = 0;i < data.size();i++){
            if(!containsString("" + data.get(i).getCategoryId(),categoryIDList)){
                categoryIDList.add(data.get(i).getCategoryId() + "");
            }
        }

        for (int i = 0;i < categoryIDList.size();i++){
            TypeDataJson categoryItem = new TypeDataJson();
            //获取统计相关数据：图表使用等
            categoryItem.setBill_id(data.get(i).getName());
            categoryItem.setCategory_id(data.get(i).getCategoryId());
            categoryItem.setType(data.get(i).getType());
            categoryItem.setDetail_icon(data.get(i).getTypeImagepath());
            categoryItem.setSmall_icon(data.get(i).getTypeImagepath());
            categoryItem.setName(data.get(i).getCategoryName());

            double catrgorySum = 0;
            for (Ledger itemData:data){
                if(String.valueOf(itemData.getCategoryId()).equals(categoryIDList.get(i))){
                    catrgorySum += itemData.getAccount();
                }
            }
            categoryItem.setAccount("" + catrgorySum);
        }
        return dataList;
    }

    private boolean containsString( String value,ArrayList<String> data){
        for (String item:data){
            if(item.equals(value)){
                return true;
            }
        }
        return false;
    }
    /**
     * 类别消费详情处理
     */
    private ArrayList<TypeDataJson> toDetailTypeData(ArrayList<Ledger> ledgerData,int categoryID){
        ArrayList<TypeDataJson> dataTypeTemp = new ArrayList<>();
        // Same lookup as toCategoryTypeData, but this one also copies the plain icon. Each row
        // becomes its own entry, with its date and demo text kept for the detail list.
        BillCategoreDaoOperator categoryOperator = BillCategoreDaoOperator.newInstance();
        for (int j = 0; j < ledgerData.size(); j++) {
            BillCategore categoreData = categoryOperator.getCategoreDataById(ledgerData.get(j).getCategoryId());
            TypeDataJson typeDataJsonItem = new TypeDataJson();
            typeDataJsonItem.setBill_id(ledgerData.get(j).getName());
            if (categoreData != null) {
                typeDataJsonItem.setDetail_icon(categoreData.getDetailIcon());
                typeDataJsonItem.setSmall_icon(categoreData.getSelectedIcon());
                typeDataJsonItem.setIcon(categoreData.getIcon());
            }
            // The date is built from year, month and day, with month and day padded, e.g.
            // 2018, 3, 7 give "2018-03-07".
            typeDataJsonItem.setDay(ledgerData.get(j).getYear() + "-" + String.format("%02d",ledgerData.get(j).getMonth()) + "-" + String.format("%02d",ledgerData.get(j).getDay()));
            typeDataJsonItem.setCategory_id(ledgerData.get(j).getCategoryId());
            typeDataJsonItem.setType(ledgerData.get(j).getType());
            typeDataJsonItem.setDemo(ledgerData.get(j).getDemo());
            typeDataJsonItem.setAccount("" + ledgerData.get(j).getAccount());
            typeDataJsonItem.setName(ledgerData.get(j).getCategoryName());
            typeDataJsonItem.setCreate_id(ledgerData.get(j).getUserId());
            dataTypeTemp.add(typeDataJsonItem);
        }
        return dataTypeTemp;
    }
}
