/*
 * Keeps one process-wide asset holder with three separate wallet lists. Each list holds Wallet
 * entries describing one currency's balance, display names, transfer settings and function
 * entries. Code reaches the shared instance through getMoneyBean, which creates an empty one on
 * first use, and can replace it with setMoneyBean. No method here keeps a raw amount in step with
 * its 4String text, or a balance in step with its USD figure.
 */
package com.ixvovex.goldgoldgold.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 资产Bean类
 */

public class MoneyBean extends BaseBean implements Serializable {
  
	/**
	 * The shared instance; it is null until getMoneyBean first runs or setMoneyBean stores one.
	 */
	private static MoneyBean moneyBean;
	/**
	 * Private, so code outside this class cannot create another instance with new.
	 */
	private MoneyBean() { }

	public static MoneyBean getMoneyBean() {
		// Checks once without the lock for the common case, then checks again inside the
		// synchronized block. That way two first callers that both saw null don't each create an
		// instance.
		if (moneyBean == null) {
			synchronized (MoneyBean.class) {
				if (moneyBean == null) {
					moneyBean = new MoneyBean();
				}
			}
		}
		return moneyBean;
	}

	/**
	 * Replaces the shared instance for every later getMoneyBean call; passing null makes the next
	 * call build a fresh, empty one.
	 */
	public static void setMoneyBean(MoneyBean homeBean) {
		MoneyBean.moneyBean = homeBean;
	}

    /**
     * Three independent lists, and no method here copies between them. Each starts null, so
     * callers must null-check before iterating.
     */
    List<Wallet> wallets,wallets1,wallets2;

	public List<Wallet> getWallets() {
		return wallets;
	}

	public void setWallets(List<Wallet> wallets) {
		this.wallets = wallets;
	}

    public List<Wallet> getWallets2() {
        return wallets2;
    }

    public void setWallets2(List<Wallet> wallets2) {
        this.wallets2 = wallets2;
    }

    public List<Wallet> getWallets1() {
        return wallets1;
    }

    public void setWallets1(List<Wallet> wallets1) {
        this.wallets1 = wallets1;
    }

    /**
     * Holds one currency's wallet data. Several fields are not private, so code in this package
     * can read or write them directly and bypass the setters.
     */
    public static class Wallet {
		int currencyStatus;
		double balance;
        /**
         * Boxed, unlike balance, so it stays null until set; unboxing that null into a double
         * throws NullPointerException.
         */
        Double rate;
		String currency;
		private String currencyAbout;
		private int orderIndex;
		private boolean canTransfer;
		private String currencyIcon;
		private String balance4String;
		private String balanceToUSD;
		private String balanceToUSD4String;
		public boolean isTag() {
			return tag;
		}

		public void setTag(boolean tag) {
			this.tag = tag;
		}

		boolean tag;
		public String getTransferMin4String() {
			return transferMin4String;
		}

		public void setTransferMin4String(String transferMin4String) {
			this.transferMin4String = transferMin4String;
		}

		private String transferMin4String;
		/**
		 * No method here rounds balance or builds balance4String from this count.
		 */
		private int decimalPlaces;
		private List<FunctionBean> functions;
		private String transferFee4String;
		public String getBusinessTransferFee4String() {
			return businessTransferFee4String;
		}

		public void setBusinessTransferFee4String(String businessTransferFee4String) {
			this.businessTransferFee4String = businessTransferFee4String;
		}

		public String getBusinessTransferMin4String() {
			return businessTransferMin4String;
		}

		public void setBusinessTransferMin4String(String businessTransferMin4String) {
			this.businessTransferMin4String = businessTransferMin4String;
		}

		public boolean isBusinessTransferSwitch() {
			return businessTransferSwitch;
		}

		public void setBusinessTransferSwitch(boolean businessTransferSwitch) {
			this.businessTransferSwitch = businessTransferSwitch;
		}

		/**
		 * The business transfer switch, fee and minimum sit next to the plain transferFee4String
		 * and transferMin4String, but they are separate fields; setting one group never changes
		 * the other.
		 */
		private boolean businessTransferSwitch;
		private String businessTransferFee4String;
		private String businessTransferMin4String;
		private String rate4String;
		public String getCurrency() {
			return currency;
		}

		public void setCurrency(String currency) {
			this.currency = currency;
		}

		public String getNameEn() {
			return nameEn;
		}

		public void setNameEn(String nameEn) {
			this.nameEn = nameEn;
		}

		public String getNameCn() {
			return nameCn;
		}

		public void setNameCn(String nameCn) {
			this.nameCn = nameCn;
		}

		public String getNameHk() {
			return nameHk;
		}

		public void setNameHk(String nameHk) {
			this.nameHk = nameHk;
		}

		String nameEn;
		String nameCn;
		String nameHk;
		public int getCurrencyStatus() {
			return currencyStatus;
		}

		public void setCurrencyStatus(int currencyStatus) {
			this.currencyStatus = currencyStatus;
		}


		public double getBalance() {
			return balance;
		}

		public void setBalance(double balance) {
			this.balance = balance;
		}

		public int getOrderIndex() {
			return orderIndex;
		}

		public void setOrderIndex(int orderIndex) {
			this.orderIndex = orderIndex;
		}

		public String getCurrencyAbout() {
			return currencyAbout;
		}

		public void setCurrencyAbout(String currencyAbout) {
			this.currencyAbout = currencyAbout;
		}

		public boolean isCanTransfer() {
			return canTransfer;
		}

		public void setCanTransfer(boolean canTransfer) {
			this.canTransfer = canTransfer;
		}

		public int getDecimalPlaces() {
			return decimalPlaces;
		}

		public void setDecimalPlaces(int decimalPlaces) {
			this.decimalPlaces = decimalPlaces;
		}

		public List<FunctionBean> getFunctions() {
			return functions;
		}

		public void setFunctions(List<FunctionBean> functions) {
			this.functions = functions;
		}

		public String getTransferFee4String() {
			return transferFee4String;
		}

		public void setTransferFee4String(String transferFee4String) {
			this.transferFee4String = transferFee4String;
		}

		public String getRate4String() {
			return rate4String;
		}

		public void setRate4String(String rate4String) {
			this.rate4String = rate4String;
		}

		public String getCurrencyIcon() {
			return currencyIcon;
		}

		public void setCurrencyIcon(String currencyIcon) {
			this.currencyIcon = currencyIcon;
		}

		public String getBalanceToUSD() {
			return balanceToUSD;
		}

		public void setBalanceToUSD(String balanceToUSD) {
			this.balanceToUSD = balanceToUSD;
		}

		public String getBalanceToUSD4String() {
			return balanceToUSD4String;
		}

		public void setBalanceToUSD4String(String balanceToUSD4String) {
			this.balanceToUSD4String = balanceToUSD4String;
		}

		/**
		 * balanceToUSD as a number, the key Home1Fragment sorts the wallets by; 0 when unset.
		 */
		public double getBalanceUSD4Double() {
			// Parses balanceToUSD, not balanceToUSD4String. "12.5" yields 12.5, while non-numeric
			// text such as "1,000.5" makes Double.parseDouble throw NumberFormatException.
			return balanceToUSD == null || balanceToUSD.isEmpty() ? 0 : Double.parseDouble(balanceToUSD);
		}

		public String getBalance4String() {
			return balance4String;
		}

		public void setBalance4String(String balance4String) {
			this.balance4String = balance4String;
		}
		String currencyUnit;

		public String getCurrencyUnit() {
			return currencyUnit;
		}

		public void setCurrencyUnit(String currencyUnit) {
			this.currencyUnit = currencyUnit;
		}

		/**
		 * A plain int defaulting to 0, separate from the string currencyIcon; the two are set
		 * independently.
		 */
		int icon;

		public int getIcon() {
			return icon;
		}

		public void setIcon(int icon) {
			this.icon = icon;
		}

		public Double getRate() {
			return rate;
		}

		public void setRate(Double rate) {
			this.rate = rate;
		}
	}


}
