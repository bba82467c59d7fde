/*
 * Declares the lookup of a water mass's hydrological links, with Guice binding the Anorm
 * implementation by default.
 */
package dao.itf

import com.google.inject.ImplementedBy
import dao.AnormWatermassHydrologicalLinkDao
import domain.WatermassHydrologicalLink

@ImplementedBy(classOf[AnormWatermassHydrologicalLinkDao])
trait WatermassHydrologicalLinkDao {
  def getByWatermass(watermassCode : String) : Seq[WatermassHydrologicalLink]
}
