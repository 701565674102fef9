/*
 * Holds app-wide lookup tables as static state. A static initializer fills fixed code-to-label
 * maps and their spinner label arrays. build loads a Register, either passed in or parsed from the
 * JSON asset reginfo, and flattens its provinces, categories and jobs into parallel arrays indexed
 * by top-level position. Cascading pickers use the ByIndex getters, which turn a top-level index
 * into cached child name and ID arrays that stay fixed until the matching clear method runs. The
 * ById methods map stored IDs back to names. build must run first, since every hierarchy method
 * reads the arrays it fills.
 */
package com.evdera.xddgzy.gzy.module;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.util.SparseArray;

import com.evdera.xddgzy.gzy.entity.test.Category;
import com.evdera.xddgzy.gzy.entity.test.CategorySub;
import com.evdera.xddgzy.gzy.entity.test.City;
import com.evdera.xddgzy.gzy.entity.test.Job;
import com.evdera.xddgzy.gzy.entity.test.JobSub;
import com.evdera.xddgzy.gzy.entity.test.Province;
import com.evdera.xddgzy.gzy.entity.test.Register;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

public class RegInfo {
    /**
     * Written only by build; the nine hierarchy arrays below are derived from the Register it
     * holds.
     */
    private static Register REG;
    /**
     * Parallel with ProvinceNameArray and ProvinceIDArray: entry i is the city list of the
     * province whose name and ID sit at index i. All three stay null until a build with a non-null
     * Register.
     */
    public static List<City>[] CityArray;
    public static String[] ProvinceNameArray;
    public static Integer[] ProvinceIDArray;
    /**
     * CategoryNameArray, CategoryIDArray and SubCategoryArray are parallel in the same way,
     * indexed by category position.
     */
    public static String[] CategoryNameArray;
    public static Integer[] CategoryIDArray;
    public static List<CategorySub>[] SubCategoryArray;
    /**
     * Job IDs are Strings, unlike the Integer province and category IDs, so job lookups compare
     * them with equals.
     */
    public static String[] JobNameArray;
    public static String[] JobIDArray;
    public static List<JobSub>[] SubJobArray;
    /**
     * 用于显示Spiner的当前城市数组
     */
    private static String[] CurrentCityName;
    /**
     * 用于获取当前城市的ID
     */
    private static String[] CurrentCityID;
    /**
     * While true, CurrentCityName and CurrentCityID hold one province's cities, and later index
     * arguments are ignored until clearCurrentCitys resets it.
     */
    private static boolean IsInitCurrentCitys;
    /**
     * 用于显示Spiner的当前分类数组
     */
    private static String[] CurrentCategoryName;
    /**
     * 用于获取当前分类的ID
     */
    private static Integer[] CurrentCategoryID;
    /**
     * Same caching rule as the city flag, reset by clearCurrentCategorys.
     */
    private static boolean IsInitCurrentCategorys;
    /**
     * 用于显示Spiner的当前岗位数组
     */
    private static String[] CurrentJobName;
    /**
     * 用于获取当前岗位的ID
     */
    private static String[] CurrentJobID;
    /**
     * Same caching rule as the city flag, reset by clearCurrentJobs.
     */
    private static boolean IsInitCurrentJobs;
    /**
     * Code-to-label maps. Each String[] below lists its map's labels in ascending key order,
     * because SparseArray keeps keys sorted and keyAt walks them in that order.
     */
    public static SparseArray<String> JudgeState;
    public static SparseArray<String> CompNature;
    public static SparseArray<String> RegMoney;
    public static SparseArray<String> PeopleNum;
    /**
     * Spinner labels: position i holds the label of the i-th smallest key in the matching map, not
     * the label of key i.
     */
    public static String[] JudgeArray;
    public static String[] ProvArray;
    public static SparseArray<String> ProvState;
    public static String[] OfferArray;
    public static SparseArray<String> OfferMode;
    public static String[] RateArray;
    public static SparseArray<String> RateState;
    public static String[] NatureArray;
    public static String[] RegMoneyArray;
    public static String[] PeopleNumArray;

    public static SparseArray<String> JobValidState;
    public static SparseArray<String> JobGenderState;
    public static SparseArray<String> JobEduState;
    public static SparseArray<String> JobForeignState;
    public static SparseArray<String> JobForeignSkillState;
    public static SparseArray<String> JobPcSkillState;
    public static String[] JobValidArray;
    public static String[] JobGenderArray;
    public static String[] JobEduArray;
    public static String[] JobForeignArray;
    public static String[] JobForeignSkillArray;
    public static String[] JobPcSkillArray;

    static {
        // Every map is created before any put so that the initializer can fill them. The order of
        // the put calls never changes the array order, which always follows sorted keys.
        CompNature = new SparseArray<String>();
        RegMoney = new SparseArray<String>();
        PeopleNum = new SparseArray<String>();

        JudgeState = new SparseArray<String>();
        ProvState = new SparseArray<String>();
        OfferMode = new SparseArray<String>();
        RateState = new SparseArray<String>();

        JobValidState = new SparseArray<String>();
        JobGenderState = new SparseArray<String>();
        JobEduState = new SparseArray<String>();
        JobForeignState = new SparseArray<String>();
        JobForeignSkillState = new SparseArray<String>();
        JobPcSkillState = new SparseArray<String>();

        JobValidState.put(3, "三天");
        JobValidState.put(7, "一星期");
        JobValidState.put(15, "半月");
        JobValidState.put(30, "一个月");
        JobValidState.put(90, "三个月");
        JobValidState.put(183, "半年");
        JobValidState.put(365, "一年");
        JobGenderState.put(2, "无要求");
        JobGenderState.put(0, "男");
        JobGenderState.put(1, "女");
        JobEduState.put(0, "中专");
        JobEduState.put(1, "大专");
        JobEduState.put(2, "本科");
        JobEduState.put(3, "研究生");
        JobEduState.put(4, "博士");
        JobEduState.put(5, "博士后");
        // Key -1 sorts before 0, so JobForeignArray[0] is the -1 label and the label for key k
        // sits at index k+1, for example key 5 at index 6.
        JobForeignState.put(-1, "不限");
        JobForeignState.put(0, "英语");
        JobForeignState.put(1, "日语");
        JobForeignState.put(2, "俄语");
        JobForeignState.put(3, "韩语");
        JobForeignState.put(4, "法语");
        JobForeignState.put(5, "德语");
        JobForeignState.put(6, "阿拉伯语");
        JobForeignState.put(7, "西班牙语");
        JobForeignState.put(8, "葡萄牙语");
        JobForeignState.put(9, "意大利语");
        JobForeignState.put(10, "越南语");
        JobForeignState.put(11, "其它");
        JobForeignSkillState.put(0, "不要求");
        JobForeignSkillState.put(1, "一般");
        JobForeignSkillState.put(2, "良好");
        JobForeignSkillState.put(3, "精通");
        // The puts come out of key order, yet keyAt still yields 0, 1, 2, 3, so JobPcSkillArray[i]
        // is the label for key i.
        JobPcSkillState.put(1, "一般");
        JobPcSkillState.put(2, "良好");
        JobPcSkillState.put(3, "精通");
        JobPcSkillState.put(0, "不要求");

        // Each array is sized from its map and then filled in key order, so JobValidArray[0] is
        // the label of key 3 and JobValidArray[6] that of key 365.
        JobValidArray = new String[JobValidState.size()];
        JobGenderArray = new String[JobGenderState.size()];
        JobEduArray = new String[JobEduState.size()];
        JobForeignArray = new String[JobForeignState.size()];
        JobForeignSkillArray = new String[JobForeignSkillState.size()];
        JobPcSkillArray = new String[JobPcSkillState.size()];
        for (int i = 0; i < JobValidState.size(); i++) {
            JobValidArray[i] = JobValidState.get(JobValidState.keyAt(i));
        }
        for (int i = 0; i < JobGenderState.size(); i++) {
            JobGenderArray[i] = JobGenderState.get(JobGenderState.keyAt(i));
        }
        for (int i = 0; i < JobEduState.size(); i++) {
            JobEduArray[i] = JobEduState.get(JobEduState.keyAt(i));
        }
        for (int i = 0; i < JobForeignState.size(); i++) {
            JobForeignArray[i] = JobForeignState.get(JobForeignState.keyAt(i));
        }
        for (int i = 0; i < JobForeignSkillState.size(); i++) {
            JobForeignSkillArray[i] = JobForeignSkillState.get(JobForeignSkillState.keyAt(i));
        }
        for (int i = 0; i < JobPcSkillState.size(); i++) {
            JobPcSkillArray[i] = JobPcSkillState.get(JobPcSkillState.keyAt(i));
        }

        // The keys sort to 1, 2, so JudgeArray holds key 1's label first, the reverse of the put
        // order.
        JudgeState.put(2, "未通过");
        JudgeState.put(1, "已通过");

        // A single entry, so ProvArray has length 1.
        ProvState.put(4, "学生");

        // The keys sort to 0, 1, so OfferArray[0] is the key 0 label.
        OfferMode.put(1, "双选模式");
        OfferMode.put(0, "推荐模式");

        RateState.put(1, "1颗星");
        RateState.put(2, "2颗星");
        RateState.put(3, "3颗星");
        RateState.put(4, "4颗星");
        RateState.put(5, "5颗星");

        // The keys run from 1 to 5, so PeopleNumArray index = key - 1. RegMoney's keys run from 0
        // to 4, so there the index equals the key.
        PeopleNum.put(1, "50人以下");
        PeopleNum.put(2, "50-100人");
        PeopleNum.put(3, "100-1000人");
        PeopleNum.put(4, "1000-10000人");
        PeopleNum.put(5, "10000人以上");

        RegMoney.put(0, "10万以下");
        RegMoney.put(1, "10-50万");
        RegMoney.put(2, "50-100万");
        RegMoney.put(3, "100-1000万");
        RegMoney.put(4, "1000万以上");

        // The keys are not contiguous, and 34 and 24 are put late. Sorted, NatureArray follows
        // keys 10, 20, 21, 22, 23, 24, 29, 30, 31, 32, 34, 40, so key 24 lands at index 5 and key
        // 40 at index 11.
        CompNature.put(10, "党政机");
        CompNature.put(20, "科研设计单位");
        CompNature.put(21, "高等学校(含民办)");
        CompNature.put(22, "中等、初等教育单位");
        CompNature.put(23, "医疗卫生单位");
        CompNature.put(29, "其他事业单位");
        CompNature.put(30, "金融单位");
        CompNature.put(31, "国有企业");
        CompNature.put(32, "三资企业");
        CompNature.put(40, "部队");
        CompNature.put(34, "私营企业");
        CompNature.put(24, "非公教学单位");

        JudgeArray = new String[JudgeState.size()];
        ProvArray = new String[ProvState.size()];
        OfferArray = new String[OfferMode.size()];
        RateArray = new String[RateState.size()];
        for (int i = 0; i < JudgeState.size(); i++) {
            JudgeArray[i] = JudgeState.get(JudgeState.keyAt(i));
        }
        for (int i = 0; i < ProvState.size(); i++) {
            ProvArray[i] = ProvState.get(ProvState.keyAt(i));
        }
        for (int i = 0; i < OfferMode.size(); i++) {
            OfferArray[i] = OfferMode.get(OfferMode.keyAt(i));
        }
        for (int i = 0; i < RateState.size(); i++) {
            RateArray[i] = RateState.get(RateState.keyAt(i));
        }
        NatureArray = new String[CompNature.size()];
        for (int i = 0; i < CompNature.size(); i++) {
            NatureArray[i] = CompNature.get(CompNature.keyAt(i));
        }
        RegMoneyArray = new String[RegMoney.size()];
        for (int i = 0; i < RegMoney.size(); i++) {
            RegMoneyArray[i] = RegMoney.get(RegMoney.keyAt(i));
        }
        PeopleNumArray = new String[PeopleNum.size()];
        for (int i = 0; i < PeopleNum.size(); i++) {
            PeopleNumArray[i] = PeopleNum.get(PeopleNum.keyAt(i));
        }
    }

    /**
     * Reads the whole named asset in 1024-byte chunks and returns it as a String. An IOException
     * is logged and gives null.
     */
    private static String getJsByFile(Context context, String filenm) {
        String bbsJson = null;
        AssetManager assets = context.getAssets();
        try {
            InputStream inputStream = assets.open(filenm);
            ByteArrayOutputStream bso = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buf)) != -1) {
                bso.write(buf, 0, len);
            }
            inputStream.close();
            bso.close();
            // The bytes are decoded once, after the whole file is read, so a multi-byte UTF-8
            // character split across two chunks still decodes correctly.
            bbsJson = bso.toString("utf-8");
        } catch (IOException ex) {
            Log.e("tag", ex.getMessage());
        }
        return bbsJson;
    }

    /**
     * Uses reg when it is non-null; otherwise it parses the reginfo asset. It then rebuilds the
     * province, category and job arrays from the result.
     */
    public static void build(Context context, Register reg) {
        if (reg == null) {
            try {
                String SRC = getJsByFile(context, "reginfo");
                ObjectMapper mapper = new ObjectMapper();
                // Any exception thrown while parsing lands in the empty catch and leaves reg null.
                reg = mapper.readValue(SRC, Register.class);
            } catch (Exception e) {
            }
        }
        // REG is overwritten even with null. In that case the arrays keep whatever an earlier
        // successful build stored.
        REG = reg;

        if (REG != null) {
            List<Province> plist = REG.getAddress();
            List<Category> clist = REG.getNature();
            List<Job> jlist = REG.getJob();

            // Each list is flattened into parallel arrays, so spinner position i maps straight to
            // the name, ID and child list at i.
            ProvinceNameArray = new String[plist.size()];
            ProvinceIDArray = new Integer[plist.size()];
            CityArray = new List[plist.size()];
            for (int i = 0; i < plist.size(); i++) {
                ProvinceNameArray[i] = plist.get(i).getPname();
                ProvinceIDArray[i] = plist.get(i).getPid();
                CityArray[i] = plist.get(i).getCitys();
            }
            CategoryNameArray = new String[clist.size()];
            CategoryIDArray = new Integer[clist.size()];
            SubCategoryArray = new List[clist.size()];
            for (int i = 0; i < clist.size(); i++) {
                CategoryNameArray[i] = clist.get(i).getNtype();
                CategoryIDArray[i] = clist.get(i).getNid();
                SubCategoryArray[i] = clist.get(i).getSub();
            }
            JobNameArray = new String[jlist.size()];
            JobIDArray = new String[jlist.size()];
            SubJobArray = new List[jlist.size()];
            for (int i = 0; i < jlist.size(); i++) {
                JobNameArray[i] = jlist.get(i).getMainType();
                JobIDArray[i] = jlist.get(i).getId();
                SubJobArray[i] = jlist.get(i).getSub();
            }
        }
    }

    /**
     * index selects a province in ProvinceNameArray order. The result is cached:
     * getCitysNameByIndex(0) followed by getCitysNameByIndex(3), with no clearCurrentCitys in
     * between, returns province 0's cities both times.
     */
    public static String[] getCitysNameByIndex(int index) {
        if (!IsInitCurrentCitys)
            getCurrentCitys(index);
        return CurrentCityName;
    }

    /**
     * Shares the cache with getCitysNameByIndex, so both arrays always describe the same province
     * and align by position.
     */
    public static String[] getCitysIDByIndex(int index) {
        if (!IsInitCurrentCitys)
            getCurrentCitys(index);
        return CurrentCityID;
    }

    /**
     * When the cache is already filled, subindex is a position in the cached CurrentCityID.
     */
    public static String getCityIDBySubIndex(int subindex) {
        if (!IsInitCurrentCitys)
            getCurrentCitys(subindex);
        return CurrentCityID[subindex];
    }

    /**
     * Copies each city's name and ID into two aligned arrays for the province at index, then marks
     * the cache filled.
     */
    private static void getCurrentCitys(int index) {
        List<City> list = CityArray[index];
        CurrentCityName = new String[list.size()];
        CurrentCityID = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            CurrentCityName[i] = list.get(i).getCname();
            CurrentCityID[i] = list.get(i).getCid();
        }
        IsInitCurrentCitys = true;
    }

    /**
     * Call this before choosing another province, because the ByIndex getters rebuild only while
     * the flag is false.
     */
    public static void clearCurrentCitys() {
        CurrentCityName = null;
        CurrentCityID = null;
        IsInitCurrentCitys = false;
        Log.e("TAG", "City Clear");
    }

    /**
     * Finds the province whose ID is pid, then the city in its list whose cid equals cid, and
     * returns {province name, city name}. It returns null when either one is absent. Each Integer
     * entry is unboxed for ==, so values are compared.
     */
    public static String[] getProvinceNameById(int pid, String cid) {
        for (int i = 0; i < ProvinceIDArray.length; i++) {
            if (ProvinceIDArray[i] == pid) {
                List<City> citylist = CityArray[i];
                for (City c : citylist) {
                    if (c.getCid().equals(cid))
                        return new String[]{ProvinceNameArray[i], c.getCname()};
                }
            }
        }
        return null;
    }

    /**
     * Caches the sub-categories of the category at index until clearCurrentCategorys, following
     * the same rule as the city getters.
     */
    public static String[] getCategorysNameByIndex(int index) {
        if (!IsInitCurrentCategorys)
            getCurrentCategorys(index);
        return CurrentCategoryName;
    }

    public static Integer[] getCategorysIDByIndex(int index) {
        if (!IsInitCurrentCategorys)
            getCurrentCategorys(index);
        return CurrentCategoryID;
    }

    /**
     * Reads the cache without filling it, so a Categorys ByIndex getter must run first for the
     * current category.
     */
    public static Integer getCategoryIDBySubIndex(int subindex) {
        return CurrentCategoryID[subindex];
    }

    /**
     * Copies each sub-category's label and ID into aligned arrays for the category at index.
     */
    private static void getCurrentCategorys(int index) {
        List<CategorySub> list = SubCategoryArray[index];
        CurrentCategoryName = new String[list.size()];
        CurrentCategoryID = new Integer[list.size()];
        for (int i = 0; i < list.size(); i++) {
            CurrentCategoryName[i] = list.get(i).getType();
            CurrentCategoryID[i] = list.get(i).getId();
        }
        IsInitCurrentCategorys = true;
    }

    /**
     * Resets the category cache so the next ByIndex call reads a new category.
     */
    public static void clearCurrentCategorys() {
        CurrentCategoryName = null;
        CurrentCategoryID = null;
        IsInitCurrentCategorys = false;
        Log.e("TAG", "Category Clear");
    }

    /**
     * Returns {category name, sub-category label} for the pair of IDs, or null when no match is
     * found.
     */
    public static String[] getCategoryNameById(int cid, int subid) {
        for (int i = 0; i < CategoryIDArray.length; i++) {
            if (CategoryIDArray[i] == cid) {
                List<CategorySub> csublist = SubCategoryArray[i];
                for (CategorySub c : csublist) {
                    // getId is a plain int, so this compares values.
                    if (c.getId() == subid)
                        return new String[]{CategoryNameArray[i], c.getType()};
                }
            }
        }
        return null;
    }

    /**
     * Caches the sub-jobs of the job class at index until clearCurrentJobs, following the same
     * rule as the city getters.
     */
    public static String[] getJobsNameByIndex(int index) {
        if (!IsInitCurrentJobs)
            getCurrentJobs(index);
        return CurrentJobName;
    }

    public static String[] getJobsIDByIndex(int index) {
        if (!IsInitCurrentJobs)
            getCurrentJobs(index);
        return CurrentJobID;
    }

    /**
     * Reads the cache without filling it, so a Jobs ByIndex getter must run first.
     */
    public static String getJobIDBySubIndex(int subindex) {
        return CurrentJobID[subindex];
    }

    /**
     * A null or empty sub-job list marks the cache filled but leaves the arrays unchanged, so
     * right after clearCurrentJobs the getters return null for such a job class.
     */
    private static void getCurrentJobs(int index) {
        List<JobSub> list = SubJobArray[index];
        if (list == null || list.size() == 0) {
            IsInitCurrentJobs = true;
            return;
        }
        CurrentJobName = new String[list.size()];
        CurrentJobID = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            CurrentJobName[i] = list.get(i).getJobname();
            CurrentJobID[i] = list.get(i).getId();
        }
        IsInitCurrentJobs = true;
    }

    /**
     * Resets the job cache so the next ByIndex call reads a new job class. Its log text is the
     * same as the category one.
     */
    public static void clearCurrentJobs() {
        CurrentJobName = null;
        CurrentJobID = null;
        IsInitCurrentJobs = false;
        Log.e("TAG", "Category Clear");
    }

    /**
     * Job IDs are compared with equals. A job class with no sub-jobs returns its name with an
     * empty second element, whatever subid is. No match gives null.
     */
    public static String[] getJobNameById(String cid, String subid) {
        for (int i = 0; i < JobIDArray.length; i++) {
            if (JobIDArray[i].equals(cid)) {
                List<JobSub> jobsublist = SubJobArray[i];
                if (jobsublist == null || jobsublist.size() == 0)
                    return new String[]{JobNameArray[i], ""};
                for (JobSub c : jobsublist) {
                    if (c.getId().equals(subid))
                        return new String[]{JobNameArray[i], c.getJobname()};
                }
            }
        }
        return null;
    }
}
