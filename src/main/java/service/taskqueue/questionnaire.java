/*
 * Holds one questionnaire as a datastore entity keyed by its name, with one tally for each answer.
 * The seeding servlet creates each one with zero counts. The counting step loads one by name
 * inside a transaction, raises a single tally through its getter and setter pair, and saves it.
 */
package service.taskqueue;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

// アンケートクラスをデータストアに読み書きできるようにする
// データストアのinterfaceを自動実装させるアノテーション
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class questionnaire {

	// アンケートを一意に決めるためのプライマリーキー
	// String型なので生成時に設定する必要あり。
	@PrimaryKey
	private String questname;

	// 各回答をしたメンバーの人数
	@Persistent
	private int yescnt; // はい

	@Persistent
	private int nocnt; // いいえ

	@Persistent
	private int nacnt; // なし

	// コンストラクタ
	public questionnaire(String questname, int yescnt, int nocnt, int nacnt) {
		// The name must be set here because it is the primary key.
		this.questname = questname;
		this.yescnt = yescnt;
		this.nocnt = nocnt;
		this.nacnt = nacnt;
	}

	// アクセッサメソッド
	public String getQuestname() {
		return questname;
	}

	/**
	 * The counting step adds one to this value with no upper bound.
	 */
	public int getYescnt() {
		return yescnt;
	}

	public int getNocnt() {
		return nocnt;
	}

	public int getNacnt() {
		return nacnt;
	}

	/**
	 * Entities are looked up by this name.
	 */
	public void setQuestname(String questname) {
		this.questname = questname;
	}

	public void setYescnt(int yescnt) {
		this.yescnt = yescnt;
	}

	public void setNocnt(int nocnt) {
		this.nocnt = nocnt;
	}

	public void setNacnt(int nacnt) {
		this.nacnt = nacnt;
	}

}
