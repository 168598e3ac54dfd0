package service.taskqueue;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class questcount {

	public static void calccount(String questname, String questans) {

		PersistenceManager pm = PMF.get().getPersistenceManager();
		Transaction tx = pm.currentTransaction();

		try {
			// The read and the increment share one transaction, so the stored count is based on
			// the value it replaces.
			tx.begin();

			// questnameをキーにDBからアンケートを取得
			questionnaire ques = pm.getObjectById(
					questionnaire.class, questname);

			// An answer other than yes, no or na changes no count, though the record is still
			// saved.
			if (questans.equals("yes")) {
				ques.setYescnt(ques.getYescnt() + 1);
			} else if (questans.equals("no")) {
				ques.setNocnt(ques.getNocnt() + 1);
			} else if (questans.equals("na")) {
				ques.setNacnt(ques.getNacnt() + 1);
			}

			pm.makePersistent(ques);
			tx.commit();
		} finally {

			// Runs even when the count throws, so a failed lookup or commit is rolled back and
			// the manager closed.
			if (tx.isActive()) {
				tx.rollback();
			}
			pm.close();
		}
	}

}
