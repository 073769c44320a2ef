/*
 * Holds one parsed category-movie response: the parser type, category, tab, start and end values,
 * plus the category and movie lists that ResponseParser.parseCategoryMovies fills.
 */
package com.cyvolio.downloadprovider.frame.thunder.parser;

import com.cyvolio.downloadprovider.movie.MovieCategory;
import com.cyvolio.downloadprovider.movie.MovieInfo;

import java.util.ArrayList;

public final class CategoryMovies {
   public int type;
   public String category;
   public String tab;
   public int start;
   public int end;
   public ArrayList<MovieCategory> categories;
   public ArrayList<MovieInfo> movies;
   final ResponseParser owner;

   public CategoryMovies(ResponseParser parser) {
      this.owner = parser;
      // Both lists start empty, so a parse that fails early still leaves them non-null.
      this.categories = new ArrayList();
      this.movies = new ArrayList();
   }
}
