/*
 * Checks the local database and its DAOs directly, without the UI. Each test first runs
 * DBManager.createDatabase, and the first test calls it again to show that stored accounts remain.
 * The tests cover replacing an account by userIDCode while keeping a single preferred account,
 * reading and updating the service hall rows, and filtering collected news by the current userID
 * preference and by keyword.
 */
package cn.com.valmebex.mobapp.dao;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.model.AccountModel;
import cn.com.valmebex.mobapp.model.FunctionModuleModel;
import cn.com.valmebex.mobapp.util.DBManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The local database the jobs keep their data in: created once from res/raw/content, then the DAOs' rules.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Before
    public void createDatabase() {
        // This runs before each test, so the tables exist before any DAO is used.
        new DBManager(TestSupport.context()).createDatabase();
    }

    /**
     * Every row built here has preferedAccount "1", so the DAO itself must clear older flags.
     */
    private static ContentValues account(String userIDCode, String loginTime) {
        ContentValues values = new ContentValues();
        values.put("userIDCode", userIDCode);
        values.put("loginTime", loginTime);
        values.put("preferedAccount", "1");
        return values;
    }

    @Test
    public void accountsSurviveASecondStartAndOneStaysPreferred() {
        T_AccountDao accounts = new T_AccountDao(TestSupport.context());
        accounts.insertOrUpdate(account("s1", "2014-03-01 09:00:00"));
        // changePreferedAccount runs before each later insert, so only the account inserted next
        // stays preferred.
        accounts.changePreferedAccount();
        accounts.insertOrUpdate(account("s2", "2014-03-02 09:00:00"));
        accounts.changePreferedAccount();
        // Inserting s1 again must replace the first s1 row, leaving two accounts and the newer
        // login time.
        accounts.insertOrUpdate(account("s1", "2014-03-03 09:00:00"));

        // A second createDatabase call must keep the existing data.
        new DBManager(TestSupport.context()).createDatabase();

        assertEquals(2, accounts.getAll().size());
        List<AccountModel> preferred = accounts.getLoginedAccountInfo();
        assertEquals(1, preferred.size());
        assertEquals("s1", preferred.get(0).getUserIDCode());
        assertEquals("2014-03-03 09:00:00", preferred.get(0).getLoginTime());
    }

    @Test
    public void serviceHallRowsAndASavedShortcut() {
        T_FunctionDao functions = new T_FunctionDao(TestSupport.context());
        // Argument 1 selects the service hall rows, which number 7 and start with 社会保险.
        List<FunctionModuleModel> hall = functions.getAllRecord(1);
        assertEquals("社会保险", hall.get(0).getFunctionName());
        assertEquals(7, hall.size());

        // Only row 4 is changed, and row 3 then checks that updateAll left its neighbour unmarked.
        hall.get(4).setHaveShortcut("true");
        functions.updateAll(hall);

        assertEquals("true", functions.getAllRecord(1).get(4).getHaveShortcut());
        assertEquals("false", functions.getAllRecord(1).get(3).getHaveShortcut());
    }

    @Test
    public void collectedNewsOfTheUserByKeywordAndDeleted() {
        // Setting userID to s1 makes the DAO queries scope to s1's news.
        TestSupport.prefs().edit().putString("userID", "s1").commit();
        T_CollectionNewsDao news = new T_CollectionNewsDao(TestSupport.context());
        for (String[] item : new String[][] { { "1", "医保新政策", "s1" }, { "2", "就业招聘会", "s1" }, { "3", "医保报销", "s2" } }) {
            ContentValues values = new ContentValues();
            values.put("newsID", item[0]);
            values.put("newsTitle", item[1]);
            values.put("userIDCode", item[2]);
            news.insertRecord(values);
        }

        // Titles of both s1 and s2 contain 医保, but only s1's item 1 is returned.
        assertEquals("1", news.getRecordsByKeywords("医保").get(0).getNewsID());
        assertEquals(1, news.getRecordsByKeywords("医保").size());
        // deleteByNewsID returns the number of deleted rows, here 1. Three rows were inserted and
        // one deleted, so getAll returning 1 shows it too excludes s2's row.
        assertEquals(1, news.deleteByNewsID("1"));
        assertEquals(1, news.getAll().size());
    }
}
