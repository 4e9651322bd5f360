/*
 * Keeps the login account history in three lists, each ordered oldest first and newest last.
 * savedAccounts holds Credentials persisted as pipe-joined strings through PreferenceStore.
 * recentAccounts is the merged list offered for login, and userNames holds names supplied by the
 * caller. The constructor loads the saved entries and merges the caller's names. saveAccount moves
 * a user to the newest end of the lists, trims them to 10 and writes savedAccounts back.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedList;

public final class LoginHistory
{
  public LinkedList accountList = new LinkedList();

  private Context context = null;
  public LinkedList userNames;
  public LinkedList savedAccounts;
  public LinkedList recentAccounts;

  public LoginHistory(Context context, LinkedList userAccounts)
  {
    this.userNames = new LinkedList();

    this.savedAccounts = new LinkedList();

    this.recentAccounts = new LinkedList();

    this.context = context;
    if (userAccounts != null) {
      this.accountList.addAll(userAccounts);
    }
    loadHistory(userAccounts);
  }

  /**
   * An existing entry for the user is removed before the new one is appended, so a repeat login
   * moves the user to the newest end instead of duplicating it. Trimming removes from the front:
   * with 12 entries, count is 2, so index 1 and then index 0 go, leaving the 10 newest.
   */
  public static void saveAccount(LoginHistory accountHis, String userName, String password)
  {
    removeAccount(accountHis.savedAccounts, userName);
    addEntry(accountHis.savedAccounts, userName, password);
    // keep only the 10 most recent entries
    int count = accountHis.savedAccounts.size() - 10;
    if (count > 0) {
      for (int i = count - 1; i >= 0; i--) {
        accountHis.savedAccounts.remove(i);
      }
    }

    // The break right after the removal matters because changing a list during a for-each loop and
    // then continuing would throw ConcurrentModificationException.
    for (String account : (LinkedList<String>) accountHis.userNames) {
      if (account.equals(userName)) {
        accountHis.userNames.remove(account);
        break;
      }
    }
    accountHis.userNames.add(userName);

    removeAccount(accountHis.recentAccounts, userName);
    addEntry(accountHis.recentAccounts, userName, password);
    count = accountHis.recentAccounts.size() - 10;
    if (count > 0) {
      for (int i = count - 1; i >= 0; i--) {
        accountHis.recentAccounts.remove(i);
      }
    }
    // Only savedAccounts is persisted; recentAccounts and userNames exist only in memory.
    accountHis.saveToPreferences();
    Logger.flush();
    Logger.flush();
  }

  public final boolean hasAccounts()
  {
    return this.recentAccounts.size() > 0;
  }

  /**
   * Returns the newest recent entry, or null when the list is empty.
   */
  public final Credentials getLastAccount()
  {
    if (this.recentAccounts.size() > 0) {
      return ((Credentials)this.recentAccounts.getLast());
    }
    return null;
  }

  /**
   * Scans from newest to oldest, so the latest password wins if a name appears twice. Returns null
   * when the name is not found.
   */
  public final String getPassword(String userName)
  {
    LinkedList list = this.recentAccounts;

    for (int i = list.size() - 1; i >= 0; i--) {
      Credentials entry = (Credentials)list.get(i);
      if (entry.username.equals(userName)) {
        return entry.password;
      }
    }
    return null;
  }

  private void loadHistory(LinkedList userNameList)
  {
    this.savedAccounts.clear();
    String savedNames = PreferenceStore.getMemoryUsername(this.context);
    String passwords = PreferenceStore.getMemoryPassword(this.context);
    if (!TextUtils.isEmpty(savedNames)) {
      String namesMsg = "\u8bfb\u53d6\u672c\u5730\u7528\u6237(\u6700\u8fd1\u5728\u540e):" + savedNames;
      Logger.debug();
      String passwordsMsg = "\u8bfb\u53d6\u672c\u5730\u5bc6\u7801(\u6700\u8fd1\u5728\u540e):" + passwords;
      Logger.debug();
      String[] nameArray = savedNames.split("\\|");
      String[] pwdArray = passwords.split("\\|");
      // Using the shorter length drops unpaired entries. For example, with 13 names and 13
      // passwords, startIdx is 3, so only indices 3 to 12 load.
      int arrayLen = Math.min(nameArray.length, pwdArray.length);
      int startIdx = 0;
      if (arrayLen > 10) {
        startIdx = arrayLen - 10;
      }
      for (int i = startIdx; i < arrayLen; i++) {
        addEntry(this.savedAccounts, nameArray[i], pwdArray[i]);
      }
    }

    this.userNames.clear();
    this.recentAccounts.clear();

    // With nothing saved, the caller's last 10 names become recent entries with the password
    // "auto".
    if ((this.savedAccounts.size() <= 0) && (userNameList != null))
    {
      int sourceSize = userNameList.size();
      if (sourceSize > 0) {
        int startIdx = userNameList.size() - 10;
        if (startIdx < 0) {
          startIdx = 0;
        }
        for (int i = startIdx; i < sourceSize; i++) {
          String name = (String)userNameList.get(i);
          this.userNames.add(name);
          addEntry(this.recentAccounts, name, "auto");
        }
      }
    }
    else {
      // Otherwise, caller names that are not already saved fill the free slots up to 10, keeping
      // the newest of them. The saved entries are then appended after them, so they count as
      // newest. For example, 7 saved and 5 new caller names leave 3 slots, which take caller names
      // 2 to 4.
      int savedSize = this.savedAccounts.size();
      int emptySlots = 10 - savedSize;
      if ((emptySlots > 0) && (userNameList != null) && (userNameList.size() > 0))
      {
        LinkedList tempList = new LinkedList();

        if (savedSize > 0) {
            for (String account : (LinkedList<String>) userNameList) {
            if (!containsAccount(this.savedAccounts, account)) {
              tempList.add(account);
            }
          }
        }

        int tempSize = tempList.size();
        if (tempSize > 0) {
          int startIdx = 0;

          if (tempSize > emptySlots) {
            startIdx = tempSize - emptySlots;
          }
          for (int i = startIdx; i < tempSize; i++) {
            String name = (String)tempList.get(i);
            this.userNames.add(name);
            addEntry(this.recentAccounts, name, "auto");
          }
        }
      }

      if ((savedSize > 0) && (savedSize <= 10)) {
        this.recentAccounts.addAll(this.savedAccounts);
      }
    }
    Logger.flush();
    Logger.flush();
  }

  /**
   * Writes savedAccounts as two parallel strings, oldest first, with a pipe placed before every
   * entry except the first.
   */
  public final void saveToPreferences()
  {
    StringBuffer names = new StringBuffer();
    StringBuffer pwds = new StringBuffer();

    for (Credentials entry : (LinkedList<Credentials>)this.savedAccounts) {
      names.append(names.length() == 0 ? entry.username : new StringBuilder("|").append(entry.username).toString());
      pwds.append(pwds.length() == 0 ? entry.password : new StringBuilder("|").append(entry.password).toString());
    }
    String namesMsg = "\u4fdd\u5b58\u672c\u5730\u7528\u6237(\u6700\u8fd1\u5728\u540e):" + names.toString();
    Logger.debug();
    String passwordsMsg = "\u4fdd\u5b58\u672c\u5730\u5bc6\u7801(\u6700\u8fd1\u5728\u540e):" + pwds.toString();
    Logger.debug();
    PreferenceStore.setMemoryUsername(this.context, names.toString());
    PreferenceStore.setMemoryPassword(this.context, pwds.toString());
  }

  /**
   * Finds the newest entry with this name and removes it through remove(Object). Returns false
   * when no entry matches.
   */
  public static boolean removeAccount(LinkedList list, String userName)
  {
    for (int i = list.size() - 1; i >= 0; i--) {
      Credentials entry = (Credentials)list.get(i);
      if (entry.username.equals(userName)) {
        return list.remove(entry);
      }
    }
    return false;
  }

  private static boolean addEntry(LinkedList list, String userName, String password)
  {
    return list.add(new Credentials(userName, password));
  }

  private static boolean containsAccount(LinkedList list, String userName)
  {
    for (int i = list.size() - 1; i >= 0; i--) {
      if (((Credentials)list.get(i)).username.equals(userName)) {
        return true;
      }
    }
    return false;
  }
}
