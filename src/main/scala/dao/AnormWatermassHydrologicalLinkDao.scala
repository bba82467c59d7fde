/*
 * Reads the hydrological links of one water mass, borrowing a database connection for each call
 * and releasing it when the query ends.
 */
package dao

import javax.inject.Inject

import anorm._
import dao.itf.WatermassHydrologicalLinkDao
import domain.WatermassHydrologicalLink
import play.api.db.Database

class AnormWatermassHydrologicalLinkDao @Inject() (database: Database) extends WatermassHydrologicalLinkDao {

    override def getByWatermass(watermassCode : String) : Seq[WatermassHydrologicalLink] = {
        database.withConnection { implicit c =>
            // Anorm binds the code as a statement parameter, and an unknown code gives an empty
            // sequence.
            SQL"select * from lien_hydro_masse_eau where code_me=$watermassCode".as(WatermassHydrologicalLink.parser.*)
        }
    }
}
